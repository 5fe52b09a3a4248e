/*
 * Runs the splash sequence and then hands over to ActivityHaro. onCreate starts the home-screen
 * load, which is gated on the storage permission, then starts the GCM registration task and
 * applies the analytics setting. With a connection, TaskHome runs and reports back through
 * onHomeCompleted; without one, the load is skipped. Both paths end in finishSplash. The
 * permission answer loads the home screen whether it is a grant or a denial.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.analytics.GoogleAnalytics;

import de.brinorix.fronetic.haro_b2b.R;
import de.brinorix.fronetic.haro_b2b.callbacks.CallbackHome;
import de.brinorix.fronetic.haro_b2b.enums.EnumPermissions;
import de.brinorix.fronetic.haro_b2b.preferences.PreferencesConfig;
import de.brinorix.fronetic.haro_b2b.tasks.TaskHome;
import de.brinorix.fronetic.haro_b2b.tasks.register.TaskRegisterGCM;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperConnection;

public class ActivitySplash extends ActivityOrienation implements CallbackHome {

    /**
     * Set to true just before each finishSplash call, in both the online and offline paths.
     */
    private boolean homeFinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestOrientation();

        setContentView(R.layout.activity_splash);

        homeScreen();
        // GCM registration and the analytics setup start right after homeScreen, without waiting
        // for the permission answer or the home task.
        gcm();
        analytics();
    }

    @Override
    public void onHomeCompleted() {

        homeFinished = true;
        finishSplash();
    }

    @Override
    protected void setupTitle() {}

    private void homeScreen() {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadHomeScreen();
        }
        else {
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, EnumPermissions.WRITE_EXTERNAL_STORAGE.getValue());
        }
    }

    /**
     * Both branches load the home screen, so a storage denial still lets the app continue; so does
     * an interrupted request, which delivers empty arrays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == EnumPermissions.WRITE_EXTERNAL_STORAGE.getValue()) {
            if (permissions.length == 0)
                loadHomeScreen();
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        loadHomeScreen();
                    }
                    else {
                        loadHomeScreen();
                    }
                }
            }
        }
    }

    private void loadHomeScreen() {

        if (HelperConnection.isConnectedToInternet(getApplicationContext())) {

            TaskHome taskHome = new TaskHome(getApplicationContext());
            // The callback is set before execute, so that TaskHome's completion reaches
            // onHomeCompleted on this activity.
            taskHome.setCallback(this);
            taskHome.execute();
        }
        else {

            // When offline, the splash moves on at once, with no home data loaded.
            homeFinished = true;
            finishSplash();
        }
    }

    private void gcm() {

        TaskRegisterGCM taskRegisterGCM = new TaskRegisterGCM(getApplicationContext());
        taskRegisterGCM.execute();
    }

    private void analytics() {

        // When config_analytics is off, the stop is reported before opting out; when it is on, the
        // opt-out is cleared before the start is reported.
        if (! PreferencesConfig.getConfig(getApplicationContext(), "config_analytics")) {
            GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStop(this);
            GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(true);
        }
        else {
            GoogleAnalytics.getInstance(getApplicationContext()).setAppOptOut(false);
            GoogleAnalytics.getInstance(getApplicationContext()).reportActivityStart(this);
        }
    }

    private void finishSplash() {

        Intent intent = new Intent(this, ActivityHaro.class);
        // With CLEAR_TOP, an ActivityHaro already in the task has the activities above it removed.
        // finish then takes the splash off the back stack, so the back button cannot return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

}
