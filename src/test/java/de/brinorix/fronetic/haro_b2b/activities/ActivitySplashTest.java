/*
 * Covers the splash screen's path to the home screen in two cases. In the first, the storage
 * permission is granted, the splash finishes by itself and starts the home activity. The home
 * screen is then built from that intent and must show the title, subtitle and background image
 * loaded from the server. In the second, no permission is granted, so the splash asks for it; the
 * test answers with an empty result, as a cancelled dialog does, and the splash must still go on
 * to the home screen.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.ServerTestBase;

public class ActivitySplashTest extends ServerTestBase {

    @Test
    public void splashLoadsHomeFromServerAndOpensHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission beforehand keeps the splash from asking, so it goes straight to
        // loading.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The splash finishes asynchronously after loading, so the test waits for isFinishing
        // before reading the started intent.
        waitFor(splash::isFinishing);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(ActivityHaro.class.getName(), next.getComponent().getClassName());

        // The home screen is built with the exact intent the splash started, so it gets whatever
        // extras the splash put in.
        ActivityHaro haro = Robolectric.buildActivity(ActivityHaro.class, next).setup().get();
        TextView title = haro.findViewById(R.id.haro_textview_title);
        // The title arrives from the server after setup, so the test waits until it shows the
        // expected text before checking the rest.
        waitFor(() -> title.getText().toString().equals("Welcome to the B2B area"));
        assertEquals("Catalogues, videos and service for partners",
                ((TextView) haro.findViewById(R.id.haro_textview_title_sub)).getText().toString());
        // Das Bild fuer Smartphones (240x400), vom Server geladen und gespeichert
        Bitmap picture = ((BitmapDrawable) ((ImageView) haro.findViewById(R.id.haro_imageview_background)).getDrawable()).getBitmap();
        // A 240 by 400 bitmap confirms the smartphone variant of the background was chosen and
        // decoded.
        assertEquals(240, picture.getWidth());
        assertEquals(400, picture.getHeight());
    }

    @Test
    public void interruptedPermissionRequestStillOpensHome() {
        // Ohne Speicher-Recht fragt der Splash; ein abgebrochener Dialog liefert leere Arrays
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Without a grant, Robolectric records the permission request, and the test reads its code
        // and permissions from there.
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Reusing the recorded request code makes the splash treat this as the answer to its own
        // request, with zero permissions and zero results.
        splash.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        waitFor(splash::isFinishing);
        assertEquals(ActivityHaro.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
