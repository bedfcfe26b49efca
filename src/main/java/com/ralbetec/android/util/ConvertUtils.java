package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ConvertUtils (utilcodex), for the members this project calls.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(float dpValue) {
        return com.blankj.utilcode.util.ConvertUtils.dp2px(dpValue);
    }
}
