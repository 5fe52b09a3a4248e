/*
 * Checks what ActivityHaro's home screen shows from home data stored beforehand in the database
 * and on disk. It covers the title in the chosen language, falling back to German, and the
 * background picture for phone or tablet. Before every test, two titles and two bitmaps are
 * written. Each test then opens the activity and waits until its background holds a
 * BitmapDrawable. The two pictures are told apart by their height alone: 40 for the phone and 20
 * for the tablet.
 */
package de.brinorix.fronetic.haro_b2b.tasks;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityHaro;
import de.brinorix.fronetic.haro_b2b.database.homescreen.DatabaseMaskHomeScreenImages;
import de.brinorix.fronetic.haro_b2b.database.homescreen.DatabaseMaskHomeScreenTitles;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesLanguage;
import de.brinorix.fronetic.haro_b2b.utils.globals.GlobalsPaths;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperImages;
import de.brinorix.fronetic.haro_b2b.xml.homescreen.HomeScreenPicture;
import de.brinorix.fronetic.haro_b2b.xml.homescreen.HomeScreenTitle;

/**
 * TaskHomeInit, wie FragmentHaro es startet: Titel der Sprache (sonst "de") und das Bild der
 * Geraeteklasse aus dem, was TaskHome gespeichert hat.
 */
public class TaskHomeInitTest extends ServerTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller that openHome builds is collected here, so tearDown can pause, stop and
     * destroy each activity, even when one test opens several.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Titel nur fuer de und en; beide Bilder, unterscheidbar an der Groesse. */
    @Before
    public void storeHome() throws Exception {
        DatabaseMaskHomeScreenTitles.insertTitle(app, new HomeScreenTitle("de", "Willkommen", "Untertitel"));
        DatabaseMaskHomeScreenTitles.insertTitle(app, new HomeScreenTitle("en", "Welcome aboard", "Subtitle"));
        // At 30x20 the tablet picture is 20 high, and at 20x40 the phone picture is 40 high, so a
        // bitmap's height names its file.
        storePicture("tablet", "/home/tablet.png", 30, 20);
        storePicture("smartphone", "/home/smartphone.png", 20, 40);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void titleOfLanguageElseGermanAndPhonePicture() {
        // The language is set before openHome so that the newly started activity reads it.
        PreferencesLanguage.setLanguage(app, "en");
        ActivityHaro home = openHome();
        assertEquals("Welcome aboard", text(home, R.id.haro_textview_title));
        assertEquals("Subtitle", text(home, R.id.haro_textview_title_sub));
        // The default qualifiers describe a phone, so the 20x40 smartphone bitmap is expected,
        // with height 40.
        assertEquals(40, picture(home).getHeight());

        // Kein Titel fuer "it": der deutsche
        PreferencesLanguage.setLanguage(app, "it");
        // A second activity is opened in the same test; the first one stays in the list for
        // tearDown.
        assertEquals("Willkommen", text(openHome(), R.id.haro_textview_title));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletPicture() {
        // The sw600dp-land qualifier makes the device a landscape tablet, so the 30x20 tablet
        // bitmap, with height 20, must appear.
        assertEquals(20, picture(openHome()).getHeight());
    }

    /* ===== HELPER ===== */

    private void storePicture(String id, String file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The file name starts with a slash and is appended to the home-screen directory. The same
        // relative name goes into the database row, so the row and the file match.
        HelperImages.writeBitmapToFile(GlobalsPaths.getPathHomeScreen(app) + file, bitmap, true);
        DatabaseMaskHomeScreenImages.insertImage(app, new HomeScreenPicture(id, file));
    }

    /** Wartet, bis TaskHomeInit das gespeicherte Bild gesetzt hat (vorher ein Vektor-Drawable). */
    private ActivityHaro openHome() {
        // setup() takes the activity through create, start, resume and visible before the wait
        // begins.
        ActivityController<ActivityHaro> controller = Robolectric.buildActivity(ActivityHaro.class).setup();
        controllers.add(controller);
        ActivityHaro home = controller.get();
        // The condition becomes true only once the background holds a BitmapDrawable, which
        // picture() relies on for its cast.
        waitFor(() -> ((ImageView) home.findViewById(R.id.haro_imageview_background)).getDrawable() instanceof BitmapDrawable);
        return home;
    }

    private static Bitmap picture(ActivityHaro home) {
        // This cast fails if the background is not yet a BitmapDrawable; openHome returns only
        // after it is.
        return ((BitmapDrawable) ((ImageView) home.findViewById(R.id.haro_imageview_background)).getDrawable()).getBitmap();
    }

    private static String text(ActivityHaro home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
