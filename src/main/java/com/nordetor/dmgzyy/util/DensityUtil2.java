/*
 * Converts density-independent pixels to screen pixels with the display's density factor, and the
 * other three methods just call dip2px.
 */
package com.nordetor.dmgzyy.util;

import android.content.Context;

/** dp to pixels; the four names are one conversion. */
public class DensityUtil2 {
    public static int dip2px(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) { return dip2px(context, dp); }
    public static int toPixels(Context context, int dp) { return dip2px(context, dp); }
    public static int toPx(Context context, int dp) { return dip2px(context, dp); }
}
