package com.dalrania.android.widgets;

import android.content.Context;

/**
 * Converts dp to pixels with the context's display density, rounded to the nearest pixel.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
