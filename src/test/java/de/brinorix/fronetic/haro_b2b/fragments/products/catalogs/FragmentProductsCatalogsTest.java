/*
 * Tests the catalogues page of ActivityProducts against the server used by ServerTestBase. It
 * covers the list before and after login, a PDF download compared byte for byte with the file
 * under StubServer.dataDir(), opening it through a content URI, deleting it, cancelling a
 * download, the online version in a WebView, and the feed language. setUp puts every test in the
 * same state: storage permission, German, logged out. Every activity started through start() is
 * recorded in controllers and shut down in tearDown. The feeds are loaded directly through the two
 * load tasks, whose callbacks collect the first result.
 */
package de.brinorix.fronetic.haro_b2b.fragments.products.catalogs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityProducts;
import de.brinorix.fronetic.haro_b2b.activities.ActivityProductsCatalogsBrowse;
import de.brinorix.fronetic.haro_b2b.callbacks.image.CallbackImageCatalogs;
import de.brinorix.fronetic.haro_b2b.callbacks.image.CallbackImageVideos;
import de.brinorix.fronetic.haro_b2b.enums.EnumProducts;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLogin;
import de.brinorix.fronetic.haro_b2b.singletons.SingletonImageCatalogs;
import de.brinorix.fronetic.haro_b2b.tasks.image.TaskLoadImageCatalogs;
import de.brinorix.fronetic.haro_b2b.tasks.image.TaskLoadImageVideos;
import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;
import de.brinorix.fronetic.haro_b2b.xml.imagecatalogs.ImageCatalog;
import de.brinorix.fronetic.haro_b2b.xml.imagevideos.ImageVideo;

import stubs.server.StubServer;

/**
 * Katalog-Seite der Produkte gegen den Stand-in-Server: Liste, Download, Oeffnen, Loeschen,
 * Online-Katalog, und die Sprachwahl der Feeds.
 */
public class FragmentProductsCatalogsTest extends ServerTestBase {

    /**
     * Shared application context, used for permissions, preferences and download paths.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the activities started through start(), including those from openCatalogs;
     * tearDown ends each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        // Downloads write to external storage, so the permission is granted before any activity is
        // built.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferencesLanguage.setLanguage(app, "de");
        // Leert auch den Katalog-Cache der Singletons
        PreferencesLogin.logout(app);
    }

    /**
     * Takes every recorded activity through pause, stop and destroy in that order, so no screen
     * from one test stays resumed into the next.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Logged out, two public catalogues are listed. After a dealer login a freshly opened page
     * adds a third, restricted one at the end.
     */
    @Test
    public void listsCatalogsAndRestrictedOnlyWhenLoggedIn() {
        // openCatalogs returns only once the list has at least one row, so labels reads a filled
        // adapter.
        RecyclerView list = list(openCatalogs());
        assertEquals(Arrays.asList("Parkett 2024", "Laminat 2024"), labels(list, R.id.image_catalogs_textview_title));
        // Das Vorschaubild kommt ueber Picasso vom Server und ersetzt den Platzhalter
        waitFor(() -> row(list, 0).findViewById(R.id.layout_placeholder_image).getVisibility() == View.GONE);

        logIn(DEALER, DEALER_PASSWORD);
        // A new activity is opened after the login; the list from before is not read again.
        assertEquals(Arrays.asList("Parkett 2024", "Laminat 2024", "Händler-Preisliste 2024"), labels(list(openCatalogs()), R.id.image_catalogs_textview_title));
    }

    /**
     * Walks one catalogue, row index 1, through download, open, delete and a cancelled second
     * download. All steps work on the same file path.
     */
    @Test
    public void downloadOpenDeleteAndCancelCatalog() throws Exception {
        ActivityProducts activity = openCatalogs();
        RecyclerView list = list(activity);
        // The local file takes the server's file name under the catalogs folder of the app's
        // download directory.
        File pdf = new File(GlobalsPaths.getPathDownloads(app) + "/catalogs/laminat_2024_de.pdf");

        // Mobilfunk, nicht WLAN: erst bestaetigen
        row(list, 1).findViewById(R.id.image_catalogs_button_download).performClick();
        // confirm presses the positive button of the most recent dialog, here the mobile-data
        // warning.
        confirm();
        // The Open button appears only after the download has finished, so it serves as the
        // completion signal.
        waitFor(() -> row(list, 1).findViewById(R.id.image_catalogs_button_open).getVisibility() == View.VISIBLE);
        // Compares every byte of the saved PDF with the server's copy, so a truncated or altered
        // download fails here.
        assertArrayEquals(Files.readAllBytes(StubServer.dataDir().resolve("files/catalogs/laminat_2024_de.pdf")), Files.readAllBytes(pdf.toPath()));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.image_catalogs_button_download).getVisibility());

        // Opening hands the file to an external viewer as ACTION_VIEW with the PDF type, a content
        // URI of the app's provider and a read grant.
        row(list, 1).findViewById(R.id.image_catalogs_button_open).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals("de.brinorix.fronetic.haro_b2b.provider", view.getData().getAuthority());
        // The read-permission bit must be set, or the receiving app could not open the content
        // URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Deleting also asks for confirmation. Afterwards the Download button returns and the file
        // is gone.
        row(list, 1).findViewById(R.id.image_catalogs_button_delete).performClick();
        confirm();
        waitFor(() -> row(list, 1).findViewById(R.id.image_catalogs_button_download).getVisibility() == View.VISIBLE);
        assertFalse(pdf.exists());

        // Abbrechen vor dem ersten Block (der Download wartet, bis getippt ist; der Knopf hat einen
        // eigenen Listener und stoppt ueber das Flag des Eintrags) endet als abgebrochen, nicht
        // als fertiger Download
        List<Runnable> started = new ArrayList<>();
        // Replaces the background executor with a collector, so the task is queued but its
        // download step does not run yet.
        ShadowPausedAsyncTask.overrideExecutor(started::add);
        row(list, 1).findViewById(R.id.image_catalogs_button_download).performClick();
        confirm();
        // Runs the pending main-thread work, so the download has been set up before cancel is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 1).findViewById(R.id.image_catalogs_button_cancel).performClick();
        // The queued work is started on its own thread only after the cancel click, so the cancel
        // flag is set before the first block is read.
        new Thread(started.get(0)).start();
        // The task releases its wake lock when it ends, so a lock that is no longer held marks
        // that the cancelled run has finished.
        waitFor(() -> !ShadowPowerManager.getLatestWakeLock().isHeld());
        // The entry at index 1 in the catalogue singleton carries the cancelled flag, and no
        // partial file is left.
        assertTrue(SingletonImageCatalogs.getInstance().getImageCatalogs().get(1).isCancelled());
        assertFalse(pdf.exists());
    }

    /**
     * On a phone, a catalogue with an online version hides Download. Browse starts
     * ActivityProductsCatalogsBrowse, whose WebView loads the online address.
     */
    @Test
    public void browseOpensOnlineCatalog() {
        ActivityProducts activity = openCatalogs();
        View parkett = row(list(activity), 0);
        // Telefon: ein Katalog mit Online-Version zeigt nur "Blaettern"
        assertEquals(View.GONE, parkett.findViewById(R.id.image_catalogs_button_download).getVisibility());

        parkett.findViewById(R.id.image_catalogs_button_browse).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityProductsCatalogsBrowse.class.getName(), browse.getComponent().getClassName());

        // Started through start() so tearDown also shuts down the browser activity.
        ActivityProductsCatalogsBrowse browser = start(ActivityProductsCatalogsBrowse.class, browse);
        WebView webView = browser.findViewById(R.id.products_catalogs_browse_webview);
        assertEquals("https://www.vendor.example/de/katalog/parkett-2024", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * The stored language selects the feed. A language the server lacks falls back to German for
     * both catalogues and videos.
     */
    @Test
    public void feedsInStoredLanguageElseGerman() {
        // "en" hat der Server, "it" nicht: dann der deutsche Feed
        PreferencesLanguage.setLanguage(app, "en");
        // The headline keeps the HTML markup from the feed.
        assertEquals("Parquet <b>2024</b>", loadCatalogs().get(0).getHeadline());
        assertEquals("Installing click parquet", loadVideos().get(0).getHeadline());

        PreferencesLanguage.setLanguage(app, "it");
        assertEquals("Parkett <b>2024</b>", loadCatalogs().get(0).getHeadline());
        assertEquals("Klick-Parkett verlegen", loadVideos().get(0).getHeadline());
    }

    /* ===== HELPER ===== */

    private ActivityProducts openCatalogs() {
        // The product extra is taken from EnumProducts.CATALOGS, so it follows that enum's value.
        Intent intent = new Intent(app, ActivityProducts.class).putExtra("product", EnumProducts.CATALOGS.getValue());
        ActivityProducts activity = start(ActivityProducts.class, intent);
        // The list view can still be missing right after setup, so the null check comes before the
        // adapter is read.
        waitFor(() -> list(activity) != null && list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    /**
     * Builds and sets up the activity, and records its controller for tearDown.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Returns null while the catalogue fragment has not inflated its list.
     */
    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.image_catalogs_recyclerview);
    }

    /**
     * Assumes the latest dialog is an AppCompat AlertDialog; any other dialog type fails the cast.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Runs the real catalogue load task and returns the list from the first callback. Later
     * callbacks are collected but ignored.
     */
    private List<ImageCatalog> loadCatalogs() {
        List<List<ImageCatalog>> result = new ArrayList<>();
        TaskLoadImageCatalogs task = new TaskLoadImageCatalogs(app);
        // The cast gives the lambda its callback type. The loaded flag is not checked.
        task.setCallback((CallbackImageCatalogs) (catalogs, isLoaded) -> result.add(catalogs));
        task.execute();
        waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    /**
     * Same pattern as loadCatalogs for the video feed. The second callback argument is ignored.
     */
    private List<ImageVideo> loadVideos() {
        List<List<ImageVideo>> result = new ArrayList<>();
        TaskLoadImageVideos task = new TaskLoadImageVideos(app);
        task.setCallback((CallbackImageVideos) (videos, singleton) -> result.add(videos));
        task.execute();
        waitFor(() -> !result.isEmpty());
        return result.get(0);
    }
}
