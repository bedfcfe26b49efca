/*
 * Each conversion scales by the context's display density and rounds by adding 0.5 before the int
 * cast.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ralbetec.android.base.BBModuleManager;

/**
 * dp/sp/px conversions of the ad UI library; the forms without a context use the app's.
 */
public class DensityUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics(BBModuleManager.getContext()).density;
    }

    public static int dp2px(float dpValue) {
        return dp2px(BBModuleManager.getContext(), dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        // Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28px; the cast truncates toward zero,
        // so -10dp gives -27.
        return (int) (dpValue * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, int dpValue) {
        return dp2px(context, (float) dpValue);
    }

    public static int px2dp(float pxValue) {
        return (int) (pxValue / metrics(BBModuleManager.getContext()).density + 0.5f);
    }

    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font size setting, so sp sizes follow it while dp
        // sizes do not.
        return (int) (spValue * metrics(BBModuleManager.getContext()).scaledDensity + 0.5f);
    }
}
