package de.brinorix.fronetic.haro_b2b.utils.helper;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts density-independent pixels to pixels.
 */
public class HelperPixel {

    /**
     * E.g. 48dp gives 96px on an xhdpi (320dpi) display.
     */
    public static float convertDpToPixel(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // DENSITY_DEFAULT is 160, so at 480dpi 10dp gives 30px. The result is not rounded.
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
