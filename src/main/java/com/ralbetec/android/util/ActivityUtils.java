package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ActivityUtils (utilcodex), for the members this project calls.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isActivityAlive(android.content.Context p0) {
        return com.blankj.utilcode.util.ActivityUtils.isActivityAlive(p0);
    }
    public static boolean isActivityAlive(android.app.Activity p0) {
        return com.blankj.utilcode.util.ActivityUtils.isActivityAlive(p0);
    }
    public static android.app.Activity getTopActivity() {
        return com.blankj.utilcode.util.ActivityUtils.getTopActivity();
    }
    public static java.util.List<android.app.Activity> getActivityList() {
        return com.blankj.utilcode.util.ActivityUtils.getActivityList();
    }
    public static void finishActivity(android.app.Activity p0) {
        com.blankj.utilcode.util.ActivityUtils.finishActivity(p0);
    }
    public static void finishActivity(java.lang.Class<? extends android.app.Activity> p0) {
        com.blankj.utilcode.util.ActivityUtils.finishActivity(p0);
    }
    public static void startActivity(java.lang.Class<? extends android.app.Activity> p0) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(p0);
    }
    public static boolean startActivity(android.content.Intent p0) {
        return com.blankj.utilcode.util.ActivityUtils.startActivity(p0);
    }
}
