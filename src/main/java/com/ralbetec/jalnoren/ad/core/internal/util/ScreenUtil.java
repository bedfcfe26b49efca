package com.ralbetec.jalnoren.ad.core.internal.util;

import android.content.Context;

/**
 * Screen unit conversions of the ad views.
 */
public class ScreenUtil {

    /**
     * Density-independent pixels to pixels of the context's display, rounded.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }
}
