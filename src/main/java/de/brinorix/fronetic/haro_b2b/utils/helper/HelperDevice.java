package de.brinorix.fronetic.haro_b2b.utils.helper;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device class, orientation and display size.
 */
public class HelperDevice {

    /**
     * A device counts as tablet when its smallest width is at least 600dp.
     */
    public static boolean isTablet(Context context) {
        // The smallest width stays the same when the device rotates, so a device counts as tablet
        // or phone in both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isOrientationLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Display width in pixels for the current orientation.
     */
    public static int getDeviceWidth(Context context) {
        // Width and height swap when the device rotates, so a stored value is only valid for the
        // orientation it was read in.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Display height in pixels for the current orientation.
     */
    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
