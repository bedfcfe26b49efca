package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ColorUtils (utilcodex), for the members this project calls.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int setAlphaComponent(int p0, int p1) {
        return com.blankj.utilcode.util.ColorUtils.setAlphaComponent(p0, p1);
    }
    public static int setAlphaComponent(int p0, float p1) {
        return com.blankj.utilcode.util.ColorUtils.setAlphaComponent(p0, p1);
    }
    public static int getColor(int p0) {
        return com.blankj.utilcode.util.ColorUtils.getColor(p0);
    }
}
