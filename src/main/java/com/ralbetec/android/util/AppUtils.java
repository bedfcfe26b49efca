/*
 * Most methods pass straight through to utilcodex AppUtils. The last two query ActivityManager
 * directly and pick out this app's processes by matching their uid with the caller's.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.AppUtils (utilcodex), for the members this project calls.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isAppInstalled(java.lang.String pkgName) {
        return com.blankj.utilcode.util.AppUtils.isAppInstalled(pkgName);
    }
    public static java.lang.String getAppPackageName() {
        return com.blankj.utilcode.util.AppUtils.getAppPackageName();
    }
    public static int getAppVersionCode() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionCode();
    }
    public static void launchApp(java.lang.String packageName) {
        com.blankj.utilcode.util.AppUtils.launchApp(packageName);
    }
    public static java.lang.String getAppVersionName() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName();
    }
    /**
     * The flag is handed unchanged to the library, which decides whether the current process is
     * killed on relaunch.
     */
    public static void relaunchApp(boolean isKillProcess) {
        com.blankj.utilcode.util.AppUtils.relaunchApp(isKillProcess);
    }
    public static java.lang.String getAppName() {
        return com.blankj.utilcode.util.AppUtils.getAppName();
    }
    public static boolean isAppForeground() {
        return com.blankj.utilcode.util.AppUtils.isAppForeground();
    }
    public static void installApp(java.lang.String filePath) {
        com.blankj.utilcode.util.AppUtils.installApp(filePath);
    }
    public static void installApp(java.io.File file) {
        com.blankj.utilcode.util.AppUtils.installApp(file);
    }
    public static void installApp(android.net.Uri uri) {
        com.blankj.utilcode.util.AppUtils.installApp(uri);
    }

    /**
     * True when a process of this app is in the foreground.
     */
    public static boolean isAppOnForeground(android.content.Context context) {
        // The context must not be null; it is used only to reach ActivityManager.
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, which is read as not in the foreground.
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
            // Every process of the app shares its uid, so any one of them at foreground importance
            // is enough.
            if (process.uid == android.os.Process.myUid()
                    && process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kills every process of this app, the calling one last.
     */
    public static void killAllProcess(android.content.Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        java.util.List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        int myPid = android.os.Process.myPid();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
                // The calling process is skipped here so it survives until every other process is
                // killed.
                if (process.uid == android.os.Process.myUid() && process.pid != myPid) {
                    android.os.Process.killProcess(process.pid);
                }
            }
        }
        // Killing the caller ends this process, so nothing after this call runs.
        android.os.Process.killProcess(myPid);
    }
}
