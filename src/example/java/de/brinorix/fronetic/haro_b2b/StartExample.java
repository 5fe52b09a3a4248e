package de.brinorix.fronetic.haro_b2b;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import de.brinorix.fronetic.haro_b2b.activities.ActivityHaro;
import de.brinorix.fronetic.haro_b2b.activities.ActivitySplash;

/**
 * Start der App mit Robolectric als Host: startet ActivitySplash wie der Launcher, beantwortet die
 * Berechtigungsanfrage wie das System, oeffnet die Activity, die der Splash startet (ActivityHaro),
 * und speichert den Home-Screen und den geoeffneten Drawer als PNG. Der Stand-in des
 * Herstellerservers laeuft dabei (ServerTestBase).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample extends ServerTestBase {

    @Test
    public void start() throws IOException {
        // setup() runs create, start, resume and visible, so the splash has already asked for the
        // permission when its shadow is read below.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowActivity shadowSplash = shadowOf(splash);

        // Der Benutzer erlaubt den Speicherzugriff
        ShadowActivity.PermissionsRequest request = shadowSplash.getLastRequestedPermission();
        // The permission is granted in the shadow application too, so later permission checks
        // pass; the callback below only informs the splash.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // One result entry, so this expects the splash to request exactly one permission.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_GRANTED });

        // The splash starts the next screen and finishes; the started intent is read only after
        // that.
        waitFor(splash::isFinishing);
        Intent next = shadowSplash.getNextStartedActivity();
        // Robolectric only records started intents, so the next screen is built here from that
        // intent with its extras.
        ActivityHaro haro = Robolectric.buildActivity(ActivityHaro.class, next).setup().get();
        // TaskHomeInit setzt Titel und Bild des Servers
        waitFor(() -> ((android.widget.TextView) haro.findViewById(R.id.haro_textview_title)).getText().toString().contains("B2B"));

        save(haro.getWindow().getDecorView(), "home.png");
        ((DrawerLayout) haro.findViewById(R.id.menu_slide_drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor(() -> true);
        save(haro.getWindow().getDecorView(), "home-drawer.png");
    }

    private static void save(View view, String name) throws IOException {
        // The view must have been laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Relative to the working directory; made absolute so the printed path is complete.
        File file = new File("target/start", name).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }
}
