/*
 * Converts dp and sp values to pixels with the context's display metrics. The sp conversion also
 * scales with the user's font size setting. Results are floats and are not rounded.
 */
package ixderen.read.lib_common.utils;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionPixelUtil {

    private DimensionPixelUtil() {
    }

    public static float dip2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
