/*
 * Static pass-through: each method calls the same-named utilcodex ActivityUtils method with the
 * same arguments and returns its result unchanged, so null and dead-activity handling are that
 * library's.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ActivityUtils (utilcodex), for the members this project calls.
 */
public final class ActivityUtils {

    /**
     * No instances; only the static methods are used.
     */
    private ActivityUtils() {
    }

    public static boolean isActivityAlive(android.content.Context context) {
        return com.blankj.utilcode.util.ActivityUtils.isActivityAlive(context);
    }
    public static boolean isActivityAlive(android.app.Activity activity) {
        return com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity);
    }
    public static android.app.Activity getTopActivity() {
        return com.blankj.utilcode.util.ActivityUtils.getTopActivity();
    }
    public static java.util.List<android.app.Activity> getActivityList() {
        return com.blankj.utilcode.util.ActivityUtils.getActivityList();
    }
    public static void finishActivity(android.app.Activity activity) {
        com.blankj.utilcode.util.ActivityUtils.finishActivity(activity);
    }
    public static void finishActivity(java.lang.Class<? extends android.app.Activity> clz) {
        com.blankj.utilcode.util.ActivityUtils.finishActivity(clz);
    }
    public static void startActivity(java.lang.Class<? extends android.app.Activity> clz) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(clz);
    }
    /**
     * Unlike the Class overload, this one passes back the library's boolean result.
     */
    public static boolean startActivity(android.content.Intent intent) {
        return com.blankj.utilcode.util.ActivityUtils.startActivity(intent);
    }
}
