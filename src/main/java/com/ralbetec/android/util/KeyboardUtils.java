package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.KeyboardUtils (utilcodex), for the members this project calls.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideSoftInput(android.app.Activity p0) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(p0);
    }
    public static void hideSoftInput(android.view.Window p0) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(p0);
    }
    public static void hideSoftInput(android.view.View p0) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(p0);
    }
    public static boolean isSoftInputVisible(android.app.Activity p0) {
        return com.blankj.utilcode.util.KeyboardUtils.isSoftInputVisible(p0);
    }
}
