/*
 * Tests the settings screen against the test server: the language spinner, the analytics switch
 * and clearing stored files. Each effect is checked through what other screens do afterwards. The
 * language and analytics flag must show up in the URL that the terms page loads, read by agbUrl,
 * and the home screen title must load in the new language. The file test writes sample files with
 * write into the download, home-screen and cache folders. It then passes the storage permission
 * request and the confirm dialog, and only then expects all of them gone.
 */
package de.brinorix.fronetic.haro_b2b.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityAgb;
import de.brinorix.fronetic.haro_b2b.activities.ActivityHaro;
import de.brinorix.fronetic.haro_b2b.activities.ActivitySettings;
import de.brinorix.fronetic.haro_b2b.activities.ActivitySplash;
import de.brinorix.fronetic.haro_b2b.activities.language.ActivityLanguageDummy;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesConfig;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;

/**
 * Einstellungen: Sprache, Analytics und das Loeschen der Dateien.
 */
public class FragmentSettingsTest extends ServerTestBase {

    @Test
    public void languageChoiceIsStoredRecreatesTheScreenAndTheAppLoadsInIt() {
        // Die Startseite kommt mit Titeln je Sprache vom Server
        Application app = RuntimeEnvironment.getApplication();
        // The splash screen runs to its end with storage permission already granted, so the start
        // page data from the server is in place before the settings screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(splash::isFinishing);

        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        ActivitySettings settings = controller.get();
        Spinner languages = settings.findViewById(R.id.settings_spinner_languages);
        // Before any choice the spinner shows English.
        assertEquals("English", languages.getSelectedItem());

        // Index 2 is the entry that selects French; idling the main looper runs the selection
        // handling that the spinner posts.
        languages.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is stored as the code "fr" and the screen restarts through
        // ActivityLanguageDummy, so the controller then holds a new activity whose spinner shows
        // the French name.
        assertEquals("fr", PreferencesLanguage.getLanguage(app));
        assertEquals(ActivityLanguageDummy.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNotSame(settings, controller.get());
        assertEquals("Français", ((Spinner) controller.get().findViewById(R.id.settings_spinner_languages)).getSelectedItem());

        // Was danach geladen wird, folgt der neuen Sprache
        ActivityHaro haro = Robolectric.buildActivity(ActivityHaro.class).setup().get();
        TextView title = haro.findViewById(R.id.haro_textview_title);
        // The title arrives asynchronously, so the test waits until it shows the French text
        // instead of reading it once.
        waitFor(() -> title.getText().toString().equals("Bienvenue dans l'espace B2B"));
        // The language appears as the path segment after html/ in the terms URL.
        assertTrue(agbUrl().startsWith("https://apps.vendor.example/b2b/app/html/fr/agb.html?"));
    }

    @Test
    public void analyticsSwitchIsStoredAndSetsTheGaFlag() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        Switch analytics = settings.findViewById(R.id.settings_switch_analytics);
        // The switch starts checked, so analytics is on unless it has been turned off.
        assertTrue(analytics.isChecked());

        // Each click flips the stored config_analytics preference and the terms URL ends with the
        // matching ga flag; the second click puts the preference back to on.
        analytics.performClick();
        assertFalse(PreferencesConfig.getConfig(settings, "config_analytics"));
        assertTrue(agbUrl().endsWith("&ga=0"));

        analytics.performClick();
        assertTrue(PreferencesConfig.getConfig(settings, "config_analytics"));
        assertTrue(agbUrl().endsWith("&ga=1"));
    }

    @Test
    public void clearFilesAsksForStorageAndConfirmationThenDeletesAllFiles() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // One file each goes under the downloads path, the home-screen path and the app cache;
        // root is the storage root, which must disappear as a whole.
        File download = write(new File(GlobalsPaths.getPathDownloads(app) + "/catalogs/parkett_2024_de.pdf"));
        File home = write(new File(GlobalsPaths.getPathHomeScreen(app) + "/home/tablet.png"));
        File cached = write(new File(app.getCacheDir(), "picasso-cache/thumb"));
        File root = new File(GlobalsPaths.getPathRoot(app));

        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // Without storage permission the click requests it instead of opening the dialog, so no
        // dialog exists yet after idling.
        settings.findViewById(R.id.settings_layout_cache).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // ohne Speicher-Recht wird erst gefragt (Code 125), dann geht es weiter
        assertNull(ShadowDialog.getLatestDialog());
        // The request is answered by hand, as the system would: grant it in the shadow
        // application, then pass the result back with the same request code.
        ShadowActivity.PermissionsRequest request = shadowOf(settings).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling lets the confirm dialog appear after the grant.
        shadowOf(Looper.getMainLooper()).idle();

        // Abbrechen loescht nichts
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button must leave both the download and the cache file in place.
        assertTrue(download.exists() && cached.exists());

        // The permission is granted now, so the second click opens the confirm dialog directly.
        settings.findViewById(R.id.settings_layout_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion completes after the click returns, so the test waits until the root folder and
        // the cache file are gone, then checks the other two files as well.
        waitFor(() -> !root.exists() && !cached.exists());
        assertFalse(download.exists() || home.exists());
        // The confirming toast comes after the deletion, so it is waited for too; it is compared
        // as a literal English text.
        waitFor(() -> "The cache has been cleared.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /* ===== HELPERS ===== */

    /** Die URL, die die AGB-Seite jetzt laedt. */
    private static String agbUrl() {
        // A new terms activity is built on each call, so the URL reflects the preferences as they
        // are at that moment.
        ActivityAgb agb = Robolectric.buildActivity(ActivityAgb.class).setup().get();
        return shadowOf((WebView) agb.findViewById(R.id.agb_webview)).getLastLoadedUrl();
    }

    private static File write(File file) throws IOException {
        // Missing parent folders are created first; three bytes are written so each file exists
        // with content before clearing.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }
}
