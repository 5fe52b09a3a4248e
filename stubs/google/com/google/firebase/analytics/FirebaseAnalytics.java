/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics from Firebase Analytics, which no
 * registry here serves. Only the members the app uses; events are not sent or kept, only the
 * collection flag and the session timeout are held.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance = null;

    private boolean analyticsCollectionEnabled = true;
    private long sessionTimeoutDuration = 1800000L;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setSessionTimeoutDuration(long milliseconds) {
        this.sessionTimeoutDuration = milliseconds;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        this.analyticsCollectionEnabled = enabled;
    }

    /**
     * Logs an event; the stand-in drops it.
     */
    public void logEvent(String name, Bundle params) {
    }
}
