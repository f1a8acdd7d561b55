/*
 * Reads screen pixel sizes and converts dp to whole pixels, all from the given context's display
 * metrics.
 */
package common;

import android.content.Context;
import android.util.TypedValue;

/** Screen size and dp conversion, from the display metrics. */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // Multiplies dp by the metrics' density and rounds to the nearest int: 1.5 dp at density
        // 2.0 gives 3 px, and 1.25 dp at density 1.5 gives 1.875, rounded to 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
