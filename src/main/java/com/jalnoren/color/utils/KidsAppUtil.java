/*
 * Holds process-wide app state in static fields: foreground tracking, cached package and version
 * info, install and first-start records, and debug and storage switches. initAppState must run
 * once with the Application. Its activity callbacks count started activities. When the count goes
 * from 0 to 1 and when it falls back to 0, they update the foreground flag on the sub thread and
 * then notify ProcessStatusCallBack listeners on the main thread. isInForeground checks the
 * started count first and falls back to that flag. Version, package, install-version and
 * first-start values load lazily and are cached; the last two are persisted to the WorldPrefsFile
 * store off the calling thread.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import androidx.core.os.ConfigurationCompat;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.jalnoren.learnenglish.utils.kids.KidsAppEnvironment;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 应用工具类
 *
 */
public class KidsAppUtil {

    /**
     * These four flags start false and are read and written here only through their public getters
     * and setters.
     */
    private static boolean flagF = false;

    private static boolean flagC = false;

    private static boolean flagD = false;

    private static boolean flagE = false;

    public static boolean isFlagE() {
        return flagE;
    }

    /**
     * True only when at least one activity is started and BBHelper.isMainProcessCached() also
     * holds.
     */
    public static boolean isForegroundWithActivities() {
        return startedCount > 0 && BBHelper.isMainProcessCached();
    }

    public static boolean isBBHelperForeground() {
        return BBHelper.isMainProcessCached();
    }

    public static boolean hasStartedActivities() {
        return startedCount > 0;
    }

    /**
     * Counts activities between onActivityStarted and onActivityStopped; it is clamped at 0 on
     * stop, and outside the callbacks only setStartedCount changes it.
     */
    private static int startedCount;
    /**
     * Starts true, so isInForeground reports foreground before the first zero-count check has run.
     */
    private static boolean foreground = true;
    /**
     * Iterated on the main thread when the started count reaches 1 or falls to 0; null callbacks
     * are ignored on add and remove.
     */
    private static List<ProcessStatusCallBack> processCallbacks = new ArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void addProcessStatusCallback(ProcessStatusCallBack callback) {
        if (callback != null) {
            processCallbacks.add(callback);
        }
    }

    public static void removeProcessStatusCallback(ProcessStatusCallBack callback) {
        if (callback != null) {
            processCallbacks.remove(callback);
        }
    }

    public interface ProcessStatusCallBack {
        void onProcessForeground();

        void onProcessBackground();
    }

    private static String packageName;


    /**
     * Null until isFirstStartApp first reads it or setFirstStartApp sets it.
     */
    private static Boolean firstStartApp;
    private static boolean processLaunchFlag = false;
    private static Integer installVersionCache;

    /**
     * 获取应用包名
     *
     * @return 应用包名
     */
    public static String getPackageName2() {
        if (packageName == null) {
            packageName = BBModuleManager.getContext().getPackageName();
        }
        return packageName;
    }

    private static String versionName;
    private static int versionCode;

    /**
     * 获取应用版本号
     *
     * @return 应用版本号
     */
    public static int getVersionCode() {
        // Zero means not loaded yet; if loading fails, it stays 0 and every call tries again.
        if (versionCode == 0) {
            loadVersionInfo();
        }
        return versionCode;
    }

    /**
     * 获取应用版本名
     *
     * @return 应用版本名
     */
    public static String getVersionName() {
        if (versionName == null) {
            loadVersionInfo();
        }
        return versionName;
    }

    /**
     * 获取应用ID
     *
     * @return 应用ID
     */
    public static String getAppId() {
        return "YOUR_APP_ID";
    }

    /**
     * 获取APP首次安装版本号（整型）
     *
     * @return
     */
    public static int getInstallVersion() {
        // A stored 0 means nothing was recorded, so the running versionCode is cached instead but
        // not written back; only recordInstallVersion persists it.
        if (installVersionCache == null) {
            installVersionCache = readInstallVersion();
            if (installVersionCache == 0) {
                installVersionCache = getVersionCode();
            }
        }
        return installVersionCache;
    }

    /**
     * 获取的APP首次安装版本号
     *
     * @return
     */
    public static int readInstallVersion() {
        return KidsSpUtil.getAvatars("WorldPrefsFile").get("global.user_install_version", 0);
    }

    public static int getBuildCode() {
        return 4057;
    }

    public static int getChannelId() {
        return 555;
    }

    /**
     * Fills both cached fields from this package's PackageManager entry; an exception is logged
     * and leaves them unchanged.
     */
    private static void loadVersionInfo() {
        try {
            PackageInfo packageInfo = BBModuleManager.getContext().getPackageManager().getPackageInfo(BBModuleManager.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            KidsLogUtil.logThrowable(e);
        }
    }

    public static String getFullVersionName() {
        return "1.17.4.3-6";
    }

    public static String getVersionCodeString() {
        return "1170403";
    }

    /**
     * Zero until initAppState records the wall-clock time in milliseconds.
     */
    private static long launchTime;//启动时间
    private static Locale currentLocale = Locale.getDefault();//当前语言

    public static long getLaunchTime() {
        return launchTime;
    }

    /**
     * Replaces the default locale with the first system locale, records the launch time and
     * registers the callbacks that drive foreground tracking.
     */
    public static void initAppState(Application application) {
        KidsAppUtil.currentLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        KidsLogUtil.log(KidsLogTag.App_State, "【区域】currentLocale = %s", KidsAppUtil.currentLocale);
        KidsAppUtil.launchTime = System.currentTimeMillis();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the 0-to-1 step notifies: starting A then B gives 1 then 2, and only the
                // first posts the foreground switch.
                startedCount++;
                if (startedCount == 1) {
                    KidsThreadUtil.getSubHandler().post(() -> {
                        KidsLogUtil.log(KidsLogTag.App_State, "【前后台】切换-前台");
                        KidsAppUtil.foreground = true;
                        // The flag is written on the sub thread, and the listeners run after that
                        // on the main thread.
                        mainHandler.post(() -> {
                            for (ProcessStatusCallBack callback : processCallbacks) {
                                callback.onProcessForeground();
                            }
                        });
                    });
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                KidsLogUtil.log(KidsLogTag.App_State, "【前后台】onPause=" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // With A and B started, stopping A leaves 1 and does nothing; stopping B reaches 0
                // and triggers the check below.
                startedCount--;
                if (startedCount <= 0) {
                    startedCount = 0;
                    KidsThreadUtil.getSubHandler().post(() -> {
                        // Asks the system instead of assuming background; listeners get
                        // onProcessBackground whatever this returns.
                        KidsAppUtil.foreground = isProcessForeground();
                        if (!KidsAppUtil.foreground) {//后台切换
                            KidsLogUtil.log(KidsLogTag.App_State, "【前后台】切换-后台");
                        }
                        mainHandler.post(() -> {
                            for (ProcessStatusCallBack callback : processCallbacks) {
                                callback.onProcessBackground();
                            }
                        });
                    });
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Drops any KidsRxBus subscriptions keyed on the destroyed activity.
                KidsRxBus.unregister(activity);
            }
        });
    }

    /**
     * 判断app是否处于前台
     */
    public static boolean isInForeground() {
        // A started activity decides at once; otherwise the flag from the last zero-count check,
        // or the initial true, is returned.
        if (hasStartedActivities()) {
            KidsLogUtil.log(KidsLogTag.App_State, "【前后台】获取应用前后台-%s【当前进程在前台】", "前台");
            return true;
        }
        KidsLogUtil.log(KidsLogTag.App_State, "【前后台】获取应用前后台-%s", foreground ? "前台" : "后台");
        return foreground;
    }

    /**
     * 判断当前进程是否处于位于前台
     *
     * @return
     */
    public static boolean isProcessForeground() {
        try {
            Context context = BBHelper.getContext();
            // Returns false when a system service is missing, the screen is not interactive or the
            // process list is null; any Throwable is logged and also gives false.
            android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return false;
            }
            // app没有停留在前台
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm == null) {
                return false;
            }
            if (!pm.isInteractive()) {
                return false;
            }

            List<android.app.ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            if (appProcessList == null) {
                return false;
            }
            for (android.app.ActivityManager.RunningAppProcessInfo process : appProcessList) {
                // True as soon as any returned process has foreground importance.
                if (process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }

            }
        } catch (Throwable e) {
            KidsLogUtil.logThrowable(e);
        }
        return false;
    }

    public static boolean getFlagF() {
        return flagF;
    }

    public static boolean getFlagC() {
        return flagC;
    }

    public static boolean getFlagD() {
        return flagD;
    }

    public static void setFlagF(boolean flagF) {
        KidsAppUtil.flagF = flagF;
    }

    public static void setFlagC(boolean c) {
        KidsAppUtil.flagC = c;
    }

    public static void setFlagD(boolean f) {
        KidsAppUtil.flagD = f;
    }

    public static boolean isFirstStartApp() {
        // Loaded once from the store with false as the default; after that only setFirstStartApp
        // changes the cached value.
        if (firstStartApp == null) {
            firstStartApp = KidsSpUtil.getAvatars("WorldPrefsFile").get("global.user_first_start_app", false);
        }
        return firstStartApp;
    }

    /**
     * These package-level accessors change state without notifying listeners.
     */
    static int getStartedCount() {
        return startedCount;
    }

    static Handler getMainHandler() {
        return mainHandler;
    }

    static boolean isForeground() {
        return foreground;
    }

    static List getProcessCallbacks() {
        return processCallbacks;
    }

    static void setStartedCount(int startedCount) {
        KidsAppUtil.startedCount = startedCount;
    }

    static void setForeground(boolean foreground) {
        KidsAppUtil.foreground = foreground;
    }

    public static void setFlagE(boolean flagE) {
        KidsAppUtil.flagE = flagE;
    }

    public static void setFirstStartApp(boolean isFirstStartAPP) {
        KidsLogUtil.log(KidsLogTag.Home, "【启动】用户首次启动App？isFirstStartApp=%s", isFirstStartAPP);
        firstStartApp = isFirstStartAPP;
        // The cache updates at once and the write runs on the executeOnMmkvPool pool, so reads in
        // this process see the new value before it is stored.
        KidsThreadUtil.executeOnMmkvPool(() -> KidsSpUtil.getAvatars("WorldPrefsFile").set("global.user_first_start_app", isFirstStartAPP), "setUserFirstStartApp");
    }

    /**
     * 记录首次安装的app版本号
     */
    public static void recordInstallVersion() {
        // Writes only when nothing is stored yet, so the first recorded version survives upgrades;
        // the cache is set either way.
        int installVersion = readInstallVersion();
        if (installVersion == 0) {
            installVersion = getVersionCode();
            int finalInstallVersion = installVersion;
            KidsThreadUtil.executeOnMmkvPool(() -> KidsSpUtil.getAvatars("WorldPrefsFile").set("global.user_install_version", finalInstallVersion), "updateInstallVersion");
        }
        installVersionCache = installVersion;
        KidsLogUtil.log(KidsLogTag.DEBUG, "首次安装应用版本号：%s", installVersion);
    }


    /**
     * Debug builds log and check more; the switch is KidsAppEnvironment's debug mode.
     */
    public static boolean isDebug() {
        return KidsAppEnvironment.isDebugMode();
    }

    public static boolean isDebugMode() {
        return KidsAppEnvironment.isDebugMode();
    }

    /**
     * The test servers are used in debug mode once the test-debug switch (long press on the
     * version in settings) is on.
     */
    public static boolean isTestEnvironment() {
        return isDebug() && (Boolean) KidsSpUtil.get(SpKey.TestDebug);
    }

    /**
     * Theme records are kept in the theme-data file while theme files live in the external app
     * data dir, and in the theme-res file while they live in the internal files dir.
     */
    public static boolean useThemeData() {
        return useAppDataDir();
    }

    /**
     * Release builds catch a failing UI task (and report it); debug builds let it crash.
     */
    public static boolean shouldCatchUiException() {
        return !isDebug();
    }

    /**
     * A test version shows the extra test views (theme titles in the list): the test environment.
     */
    public static boolean isTestVersion() {
        return isTestEnvironment();
    }

    /**
     * Within the test environment, the staging servers replace the development ones when the
     * staging switch (SpKey.StagingDebug) is on.
     */
    public static boolean isStagingEnvironment() {
        return isTestEnvironment() && (Boolean) KidsSpUtil.get(SpKey.StagingDebug);
    }

    /**
     * Downloads and records go to the external app data dir when the device has one, else to the
     * internal files dir.
     */
    public static boolean useAppDataDir() {
        return BBModuleManager.getContext().getExternalFilesDir(null) != null;
    }

    /**
     * The coloring app itself keeps its settings in the main prefs file; grafted into a host app
     * (GraftColoringPao.isOtherApp) it keeps them in its own file.
     */
    public static boolean usesMainPrefsFile() {
        return !GraftColoringPao.isOtherApp();
    }
}
