/*
 * Application subclass that holds one Firebase Analytics tracker and logs custom screen-view and
 * event records through it. onCreate stores the application in a static field and creates the
 * tracker, so code that later calls getInstance finds a tracker already built. Both logging
 * methods check the config_analytics setting first and drop the record when it is off.
 */
package de.brinorix.fronetic.haro_b2b.analytics;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.brinorix.fronetic.haro_b2b.preferences.PreferencesConfig;

public class Analytics extends Application{
    private static Analytics instance;
    private FirebaseAnalytics firebaseAnalytics = null;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        getDefaultTracker();
    }

    public static synchronized Analytics getInstance() {
        return instance;
    }

    /**
     * Creates the tracker only on the first call. On every call it then turns Firebase collection
     * on or off to match config_analytics, so calling it again after that setting changes applies
     * the change.
     */
    synchronized public FirebaseAnalytics getDefaultTracker() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            firebaseAnalytics.setSessionTimeoutDuration(300L);
        }

        if(PreferencesConfig.getConfig(getApplicationContext(), "config_analytics")){
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }else{
            firebaseAnalytics.setAnalyticsCollectionEnabled(false);
        }
        return firebaseAnalytics;
    }

    public void sendScreenName(String screenName) {
        if(PreferencesConfig.getConfig(getApplicationContext(), "config_analytics")){
            Bundle params = new Bundle();
            // Every screen name gets the Android~ prefix, so "Home" is sent as "Android~Home".
            params.putString("screen_name", "Android~" + screenName);
            firebaseAnalytics.logEvent("haro_screen_view", params);
        }
    }

    public void sendEvent(String category, String action, String label) {
        if(PreferencesConfig.getConfig(getApplicationContext(), "config_analytics")){
            Bundle params = new Bundle();
            params.putString("category", category);
            params.putString("action", action);
            params.putString("label", label);
            firebaseAnalytics.logEvent("haro_event", params);
        }
    }
}
