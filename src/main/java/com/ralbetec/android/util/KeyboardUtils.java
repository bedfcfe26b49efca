/*
 * Hides the soft keyboard for an activity, a window or a single view, and reports whether it is
 * showing, through utilcodex KeyboardUtils.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.KeyboardUtils (utilcodex), for the members this project calls.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void hideSoftInput(android.app.Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }
    public static void hideSoftInput(android.view.Window window) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(window);
    }
    /**
     * The View form needs no Activity, so it also works from a dialog or a custom view.
     */
    public static void hideSoftInput(android.view.View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }
    /**
     * Only an Activity form exists for this query.
     */
    public static boolean isSoftInputVisible(android.app.Activity activity) {
        return com.blankj.utilcode.util.KeyboardUtils.isSoftInputVisible(activity);
    }
}
