/*
 * Locks screen orientation by device class: tablets may turn between both landscape directions and
 * other devices between both portrait directions, following the sensor.
 */
package de.brinorix.fronetic.haro_b2b.activities;

import android.content.pm.ActivityInfo;

import de.brinorix.fronetic.haro_b2b.activities.language.ActivityLanguage;
import de.brinorix.fronetic.haro_b2b.utils.helper.HelperDevice;

public abstract class ActivityOrienation extends ActivityLanguage {

    protected void requestOrientation() {
        if (HelperDevice.isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }
}
