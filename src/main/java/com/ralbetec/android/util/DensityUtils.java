/*
 * Converts between dp and pixels with the given context's display density and measures a view's
 * natural width.
 */
package com.ralbetec.android.util;

import android.content.Context;
import android.view.View;

public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative input: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        // This is the same rounding in reverse: 28 px at 2.75 gives 10.18 + 0.5, so 10.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Measures the view unconstrained and returns its wanted width.
     */
    public static int getMeasuredWidth(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }
}
