/*
 * Tests that GCMListenerService either posts a notification for a push code or posts nothing. Each
 * push builds a new service with Robolectric and calls onMessageReceived directly, passing the
 * code as JSON under the key "message". The assertions then read the shadowed NotificationManager
 * of the same application context.
 */
package de.brinorix.fronetic.haro_b2b.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import de.brinorix.fronetic.haro_b2b.ServerTestBase;
import de.brinorix.fronetic.haro_b2b.activities.ActivityHaro;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesConfig;

/**
 * Push: der Code der Nachricht wird beim Server nachgeschlagen, dessen Titel und Text zeigt die
 * Notification, die ActivityHaro oeffnet.
 */
public class GCMListenerServiceTest extends ServerTestBase {

    /**
     * This is Robolectric's application, and both the push preference and the NotificationManager
     * come from it, so the settings and the checks see the same state.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void knownCodeShowsServerTextOpeningHome() {
        push("1");

        // The service is expected to post under id 100; a notification posted under any other id
        // would not be found here.
        Notification notification = notifications().getNotification(100);
        assertEquals("Neue Kataloge", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Die Kataloge 2024 stehen in der App bereit.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent is a PendingIntent, and its shadow hands back the Intent it was built
        // from, whose component names the activity it starts.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityHaro.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void nothingShownWhenPushIsOffOrCodeUnknown() {
        // Push in den Einstellungen aus
        PreferencesConfig.setConfig(context, "config_push", false);
        push("1");
        assertEquals(0, notifications().size());

        // Server kennt den Code nicht ("104")
        PreferencesConfig.setConfig(context, "config_push", true);
        // Push is switched back on, so the only reason left for no notification is the unknown
        // code; the count starts at zero because the first push posted nothing either.
        push("99");
        assertEquals(0, notifications().size());
    }

    /* ===== HELPER ===== */

    private static void push(String code) {
        Bundle data = new Bundle();
        // The code is inserted unescaped into the JSON, so callers pass plain digits such as "1".
        data.putString("message", "{\"code\":\"" + code + "\"}");
        // create() runs onCreate, then onMessageReceived is called on the test thread rather than
        // through onStartCommand, and the assertions read notifications as soon as it returns.
        Robolectric.buildService(GCMListenerService.class).create().get().onMessageReceived("sender", data);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
