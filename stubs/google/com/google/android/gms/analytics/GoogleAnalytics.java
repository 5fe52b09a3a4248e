/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics from Google Play services
 * (legacy Analytics), which no registry here serves. Only the members the app uses; nothing is
 * sent anywhere, the opt-out flag is only kept.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance = null;

    private boolean appOptOut = false;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setAppOptOut(boolean optOut) {
        this.appOptOut = optOut;
    }

    /**
     * Reports the start of an activity; the stand-in has nowhere to report to.
     */
    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }
}
