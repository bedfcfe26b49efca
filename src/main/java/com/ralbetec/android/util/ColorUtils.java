/*
 * Forwards colour alpha changes and colour resource lookup to utilcodex ColorUtils.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ColorUtils (utilcodex), for the members this project calls.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int setAlphaComponent(int color, int alpha) {
        return com.blankj.utilcode.util.ColorUtils.setAlphaComponent(color, alpha);
    }
    /**
     * The float form takes alpha from 0 to 1, where the int form takes 0 to 255.
     */
    public static int setAlphaComponent(int color, float alpha) {
        return com.blankj.utilcode.util.ColorUtils.setAlphaComponent(color, alpha);
    }
    /**
     * id is a colour resource id, and no Context is passed.
     */
    public static int getColor(int id) {
        return com.blankj.utilcode.util.ColorUtils.getColor(id);
    }
}
