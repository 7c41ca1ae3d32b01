/*
 * Converts density-independent pixels to whole physical pixels using the system display density.
 */
package com.learning.e_learning.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DimensUtils {

    public static float convertDpToPixel(final float dp) {

        // DENSITY_DEFAULT is 160, so at 480 dpi the factor is 3 and 10 dp becomes 30 px; the
        // result is rounded to a whole number.
        float pixels = dp * (Resources.getSystem().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(pixels);
    }
}
