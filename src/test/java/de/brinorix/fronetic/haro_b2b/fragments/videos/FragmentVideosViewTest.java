/*
 * Tests the video page of ActivityVideos against the server used by ServerTestBase. On a phone the
 * list is flat; on a tablet it has one row per category with a nested list. Restricted videos and
 * categories appear only after login. Watching goes to the YouTube app until a file is downloaded,
 * then to the local file, and the download is compared byte for byte with the file under
 * StubServer.dataDir(). setUp grants storage, sets German and logs out; each activity from
 * openVideos is recorded in controllers and shut down in tearDown.
 */
package de.brinorix.fronetic.haro_b2b.fragments.videos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityVideos;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;

import stubs.server.StubServer;

/**
 * Video-Seite gegen den Stand-in-Server: Liste (Telefon flach, Tablet je Kategorie), geschuetzte
 * Videos, Ansehen ueber YouTube oder die geladene Datei, Download.
 */
public class FragmentVideosViewTest extends ServerTestBase {

    /**
     * Application context for permissions, preferences, strings and download paths.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the activities built by openVideos; tearDown ends each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferencesLanguage.setLanguage(app, "de");
        // Leert auch den Video-Cache der Singletons
        PreferencesLogin.logout(app);
    }

    /**
     * Takes every recorded activity through pause, stop and destroy, so no screen stays resumed
     * into the next test.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Logged out, two public videos are listed. After a dealer login, the two videos of the
     * restricted category follow.
     */
    @Test
    public void phoneListsVideosAndRestrictedOnlyWhenLoggedIn() {
        // "Händlertreffen 2024" ist selbst frei, liegt aber in der geschuetzten Kategorie
        assertEquals(Arrays.asList("Klick-Parkett verlegen", "Geölte Böden pflegen"), labels(list(openVideos()), R.id.image_videos_textview_title));

        logIn(DEALER, DEALER_PASSWORD);
        // A new activity is opened after the login, and the restricted videos come after the
        // public ones.
        assertEquals(Arrays.asList("Klick-Parkett verlegen", "Geölte Böden pflegen", "Verkaufsschulung 2024", "Händlertreffen 2024"), labels(list(openVideos()), R.id.image_videos_textview_title));
    }

    /**
     * On a tablet each row is one category, checked as title and nested video count.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletShowsOneRowPerCategory() {
        // Abgemeldet faellt die geschuetzte Kategorie mit ihren Videos weg
        assertEquals(Arrays.asList("Verlegung und Pflege:2"), categories(list(openVideos())));

        logIn(DEALER, DEALER_PASSWORD);
        // The restricted category and its two videos appear after the login, after the public
        // category.
        assertEquals(Arrays.asList("Verlegung und Pflege:2", "Partner-Schulung:2"), categories(list(openVideos())));
    }

    /**
     * Row 0 is first watched from YouTube, then downloaded, and then opened from the downloaded
     * file.
     */
    @Test
    public void watchOpensYouTubeThenDownloadedFile() throws Exception {
        ActivityVideos activity = openVideos();
        RecyclerView list = list(activity);

        // Nicht geladen: YouTube-App mit der Video-Id aus dem Link
        row(list, 0).findViewById(R.id.image_videos_button_watch).performClick();
        // Not yet downloaded, the video goes to the YouTube app package as ACTION_VIEW with the
        // watch link.
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("com.google.android.youtube", youtube.getPackage());
        assertEquals("https://www.youtube.com/watch?v=aBcD3fGh1Jk", youtube.getDataString());

        // Download ueber Mobilfunk: erst bestaetigen
        row(list, 0).findViewById(R.id.image_videos_button_download).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the download, the watch button shows the "open" string, so this text serves as the
        // completion signal.
        String open = app.getString(R.string.image_videos_open);
        waitFor(() -> open.equals(((Button) row(list, 0).findViewById(R.id.image_videos_button_watch)).getText().toString()));
        // The file is saved under the videos folder of the app's download directory with the
        // server's file name.
        File mp4 = new File(GlobalsPaths.getPathDownloads(app) + "/videos/verlegung_klick.mp4");
        assertArrayEquals(Files.readAllBytes(StubServer.dataDir().resolve("files/videos/verlegung_klick.mp4")), Files.readAllBytes(mp4.toPath()));
        // The Delete button appears only for a downloaded video.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.image_videos_button_delete).getVisibility());

        // Geladen: die Datei ueber den FileProvider
        row(list, 0).findViewById(R.id.image_videos_button_watch).performClick();
        // Once downloaded, watching opens the local file as video/mp4 through the app's content
        // provider.
        Intent local = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, local.getAction());
        assertEquals("video/mp4", local.getType());
        assertEquals("content", local.getData().getScheme());
        assertEquals("de.brinorix.fronetic.haro_b2b.provider", local.getData().getAuthority());
    }

    /* ===== HELPER ===== */

    /** Wie die Video-Karte der Startseite: Seite 1 ist die Liste. */
    private ActivityVideos openVideos() {
        // Passes 1 in the videos extra, the same value the home screen's Videos card passes.
        Intent intent = new Intent(app, ActivityVideos.class).putExtra("videos", 1);
        ActivityController<ActivityVideos> controller = Robolectric.buildActivity(ActivityVideos.class, intent).setup();
        controllers.add(controller);
        ActivityVideos activity = controller.get();
        // The list view can still be missing right after setup, so the null check comes before the
        // adapter is read.
        waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Returns the outer list; on a tablet its rows are categories.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.image_videos_recyclerview);
    }

    /** Je Zeile "Kategorie:Anzahl der Videos". */
    private static List<String> categories(RecyclerView list) {
        // Each row must be laid out for row() to find its views; the count comes from the nested
        // adapter.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            RecyclerView videos = row.findViewById(R.id.image_videos_wrapper_recyclerview);
            // For example, a category with two videos gives "Partner-Schulung:2".
            rows.add(((TextView) row.findViewById(R.id.image_videos_wrapper_textview_title)).getText() + ":" + videos.getAdapter().getItemCount());
        }
        return rows;
    }
}
