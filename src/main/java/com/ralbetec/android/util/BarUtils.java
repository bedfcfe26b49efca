package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.BarUtils (utilcodex), for the members this project calls.
 */
public final class BarUtils {

    private BarUtils() {
    }

    public static int getStatusBarHeight() {
        return com.blankj.utilcode.util.BarUtils.getStatusBarHeight();
    }
    public static void setStatusBarVisibility(android.app.Activity p0, boolean p1) {
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(p0, p1);
    }
    public static void setStatusBarVisibility(android.view.Window p0, boolean p1) {
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(p0, p1);
    }
    public static void setNavBarVisibility(android.app.Activity p0, boolean p1) {
        com.blankj.utilcode.util.BarUtils.setNavBarVisibility(p0, p1);
    }
    public static void setNavBarVisibility(android.view.Window p0, boolean p1) {
        com.blankj.utilcode.util.BarUtils.setNavBarVisibility(p0, p1);
    }
    public static int getNavBarHeight() {
        return com.blankj.utilcode.util.BarUtils.getNavBarHeight();
    }
    public static boolean isSupportNavBar() {
        return com.blankj.utilcode.util.BarUtils.isSupportNavBar();
    }
    public static boolean isNavBarVisible(android.app.Activity p0) {
        return com.blankj.utilcode.util.BarUtils.isNavBarVisible(p0);
    }
    public static boolean isNavBarVisible(android.view.Window p0) {
        return com.blankj.utilcode.util.BarUtils.isNavBarVisible(p0);
    }
    public static void setNavBarColor(android.app.Activity p0, int p1) {
        com.blankj.utilcode.util.BarUtils.setNavBarColor(p0, p1);
    }
    public static void setNavBarColor(android.view.Window p0, int p1) {
        com.blankj.utilcode.util.BarUtils.setNavBarColor(p0, p1);
    }
    public static boolean isStatusBarVisible(android.app.Activity p0) {
        return com.blankj.utilcode.util.BarUtils.isStatusBarVisible(p0);
    }
}
