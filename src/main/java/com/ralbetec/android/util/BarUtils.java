/*
 * Forwards status-bar and navigation-bar queries and changes to the utilcodex bar helpers and adds
 * no logic of its own. The heights take no argument. Most visibility and colour calls come in
 * pairs, one taking an Activity and one a Window, so code that holds only a Window can use them
 * too.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.BarUtils (utilcodex), for the members this project calls.
 */
public final class BarUtils {

    private BarUtils() {
    }

    /**
     * No window is passed, so the height cannot reflect whether a given window shows the bar; ask
     * isStatusBarVisible for that.
     */
    public static int getStatusBarHeight() {
        return com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
    }
    /**
     * This is the Activity form; the Window overload below serves callers that have a Window but
     * no Activity.
     */
    public static void setStatusBarVisibility(android.app.Activity activity, boolean isVisible) {
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(activity, isVisible);
    }
    public static void setStatusBarVisibility(android.view.Window window, boolean isVisible) {
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(window, isVisible);
    }
    public static void setNavBarVisibility(android.app.Activity activity, boolean isVisible) {
        com.blankj.utilcode.util.BarUtils.setNavBarVisibility(activity, isVisible);
    }
    public static void setNavBarVisibility(android.view.Window window, boolean isVisible) {
        com.blankj.utilcode.util.BarUtils.setNavBarVisibility(window, isVisible);
    }
    /**
     * Like the status-bar height, this is read without a window, so pair it with isSupportNavBar
     * and isNavBarVisible before using it for layout.
     */
    public static int getNavBarHeight() {
        return com.blankj.utilcode.util.BarUtils.getNavBarHeight();
    }
    public static boolean isSupportNavBar() {
        return com.blankj.utilcode.util.BarUtils.isSupportNavBar();
    }
    public static boolean isNavBarVisible(android.app.Activity activity) {
        return com.blankj.utilcode.util.BarUtils.isNavBarVisible(activity);
    }
    public static boolean isNavBarVisible(android.view.Window window) {
        return com.blankj.utilcode.util.BarUtils.isNavBarVisible(window);
    }
    /**
     * color is an Android colour int in packed ARGB form, for example a value made by
     * ColorUtils.setAlphaComponent.
     */
    public static void setNavBarColor(android.app.Activity activity, int color) {
        com.blankj.utilcode.util.BarUtils.setNavBarColor(activity, color);
    }
    public static void setNavBarColor(android.view.Window window, int color) {
        com.blankj.utilcode.util.BarUtils.setNavBarColor(window, color);
    }
    /**
     * Only an Activity form is offered here.
     */
    public static boolean isStatusBarVisible(android.app.Activity activity) {
        return com.blankj.utilcode.util.BarUtils.isStatusBarVisible(activity);
    }
}
