/*
 * Holds process-wide static state. init stores the Application, resolves the process and package
 * names once, and fills a shared BBAppInfo. The storage path, manifest meta-data, the user's
 * agreement result and the main-process check are each cached in static fields on first use, and
 * the debug flags are cached by loadDebugProperties. Nothing here is synchronized. init must run
 * before any getter that needs the context or package name. loadDebugProperties must be called on
 * its own before the debug flags are set. setExternalStorageEnabled must come before the first
 * getStorageDir, whose result is then fixed.
 */
package com.ralbetec.jalnoren.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.interfaces.IAgreementCallback;
import com.ralbetec.jalnoren.base.manager.AppForegroundHelper;
import com.ralbetec.jalnoren.base.sp.CommonSpUtil;
import com.ralbetec.jalnoren.base.utils.ProcessHelper;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.graft.core.GraftSpManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.concurrent.locks.ReentrantLock;

public class BBHelper {
    private static Application application;
    /**
     * Raw debug.jalnoren.app value: "log" turns on logging only, "debug" sets appDebugMode, and
     * "all" or the package name sets appDebugAll.
     */
    private static String appDebugProp;
    private static boolean appDebugAll;
    private static boolean appDebugMode;

    private static String autoDebugProp;
    private static boolean autoDebugEnabled;

    private static String processName;
    private static String packageName;
    private static String storageDir;
    private static BBAppInfo appInfo = new BBAppInfo();

    /**
     * Null until isMainProcessCached first succeeds.
     */
    private static Boolean mainProcessCache;

    private static boolean externalStorageEnabled = false;
    /**
     * Soft, so the bundle can be dropped under memory pressure; getMetaData then reads it again.
     */
    private static SoftReference metaDataRef;
    private static IAgreementCallback agreementCallback;

    /**
     * 1 means agreed, -1 refused, and 0 not yet known or not yet loaded from preferences.
     */
    private static int grantedResult = 0;

    private static ReentrantLock lock = new ReentrantLock();
    private static boolean initialized = false;

    /**
     * If graftType is empty and the graft manager is enabled in an available process, the saved
     * graft type is used. The path is storageDir + separator + type when the manager reports that
     * type enabled, and plain storageDir otherwise.
     */
    public static String getFilePath(String graftType) {
        if (BBGraftManager.getInstance().enable()
                && TextUtils.isEmpty(graftType)
                && BBGraftManager.isAvailableProcess()) {
            graftType = GraftSpManager.getGraftType();
        }
        String baseDir = getStorageDir();
        if (!BBGraftManager.getInstance().enable(graftType)) {
            return baseDir;
        }
        return baseDir + File.separator + graftType;
    }

    public static boolean isLogEnabled() {
        // Also true whenever isDebugEnabled is.
        return isDebugEnabled() || TextUtils.equals(appDebugProp, "log");
    }

    public static void setExternalStorageEnabled(boolean enabled) {
        externalStorageEnabled = enabled;
    }

    /**
     * Saved both in memory and under "bb_user_granted_result" in CommonSpUtil, so getGrantedResult
     * finds it after a restart.
     */
    public static void saveAgreementResult(boolean result) {
        if (result) {
            grantedResult = 1;
            CommonSpUtil.getInstance().putInt("bb_user_granted_result", 1);
        } else {
            grantedResult = -1;
            CommonSpUtil.getInstance().putInt("bb_user_granted_result", -1);
        }
    }

    public static Context getContext() {
        return application;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static String getProcessName() {
        return processName;
    }

    public static BBAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Returns the cached bundle while it is still reachable, otherwise reads it from
     * PackageManager. Returns null when the app has no meta-data. Exceptions, such as an unknown
     * package name, are printed and give null.
     */
    public static Bundle getMetaData() {
        Bundle data = (metaDataRef == null) ? null : (Bundle) metaDataRef.get();
        if (data != null) {
            return data;
        }

        try {
            PackageManager packageManager = getContext().getPackageManager();
            if (packageManager == null) {
                return null;
            }
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            data = ai.metaData;
            if (data == null) {
                return null;
            }
            metaDataRef = new SoftReference(ai.metaData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns defValue both when there is no meta-data bundle and when the key is missing.
     */
    public static String getMetaString(String key, String defValue) {
        BaseBundle bundle = getMetaData();
        if (bundle != null) {
            return bundle.getString(key, defValue);
        } else {
            return defValue;
        }
    }

    public static Application getApplication() {
        return application;
    }

    private static String loadProcessName() {
        return ProcessHelper.getProcessName(getContext());
    }

    /**
     * Runs the getprop shell command and returns the first line it prints. An IOException gives
     * null, and the process is destroyed in every case.
     */
    public static String getSystemProperty(String key) {
        BufferedReader reader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * Computed once. If external storage is enabled, getExternalFilesDir(null) is used, falling
     * back to the internal files dir when it returns null. Later calls to
     * setExternalStorageEnabled do not change the cached path.
     */
    public static String getStorageDir() {
        if (TextUtils.isEmpty(storageDir)) {
            Context context = getContext();
            File extDir = null;
            if (BBHelper.isExternalStorageEnabled()) {
                extDir = context.getExternalFilesDir(null); //No permissions are required to read or write to the returned path
                if (extDir == null) {
                    extDir = context.getFilesDir();
                }
            } else {
                extDir = context.getFilesDir();
            }
            storageDir = extDir.getAbsolutePath();

        }
        return storageDir;
    }

    /**
     * The process and package names are loaded only while empty, so calling init again keeps them.
     * The app info is read again on every call.
     */
    public static void init(Application app) {
        BBHelper.application = app;
        if (TextUtils.isEmpty(processName)) {
            processName = loadProcessName();
        }
        if (TextUtils.isEmpty(packageName)) {
            packageName = getContext().getPackageName();
        }
        loadAppInfo();
    }

    /**
     * On NameNotFoundException the appInfo fields keep their earlier values. The case number comes
     * from the BB_CASE_NUMBER meta-data key and is null if that key is missing.
     */
    private static void loadAppInfo() {
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            appInfo.setVersionName(info.versionName);
            appInfo.setVersionCode(info.versionCode);
            appInfo.setFirstInstallTime(info.firstInstallTime);
            appInfo.setLastUpdateTime(info.lastUpdateTime);
            appInfo.setCaseNumber(getMetaString("BB_CASE_NUMBER", null));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each property read starts a getprop process. Example: debug.jalnoren.app = "debug" sets
     * appDebugMode true and leaves appDebugAll false.
     */
    public static void loadDebugProperties() {
        appDebugProp = getSystemProperty("debug.jalnoren.app");
        autoDebugProp = getSystemProperty("debug.jalnoren.auto");

        appDebugAll = TextUtils.equals(appDebugProp, "all")
                || TextUtils.equals(appDebugProp, packageName);
        appDebugMode = TextUtils.equals(appDebugProp, "debug");

        autoDebugEnabled = TextUtils.equals(autoDebugProp, "all")
                || TextUtils.equals(autoDebugProp, packageName);
    }

    /**
     * With a callback, its answer is saved on every call. Without one, any result of 0 or more
     * counts as agreed, so an unknown state passes and only a saved -1 refuses.
     */
    public static boolean isUserAgreed() {
        if (agreementCallback != null) {
            boolean result = agreementCallback.isAgreed();
            saveAgreementResult(result);
            return result;
        } else {
            return getGrantedResult() >= 0;
        }
    }

    /**
     * 包名与进程名相同即为主进程
     */
    public static boolean isMainProcess() {
        return TextUtils.equals(getPackageName(), getProcessName());
    }

    public static boolean isAppOnForeground() {
        return AppForegroundHelper.getInstance().isAppOnForeground();
    }

    public static boolean isAutoDebugEnabled() {
        return autoDebugEnabled;
    }

    /**
     * True whenever external storage is enabled, which BBInitHelper.initCore sets from its isDebug
     * flag.
     */
    public static boolean isDebugEnabled() {
        return isExternalStorageEnabled() || isAppDebugEnabled();
    }

    public static boolean isExternalStorageEnabled() {
        return externalStorageEnabled;
    }

    public static boolean isAppDebugEnabled() {
        return appDebugAll || appDebugMode;
    }

    /**
     * Treats the process as main when the package and process names match or the graft manager
     * says so for a null argument. If the check throws, this returns true and leaves the cache
     * null, so the check runs again on the next call.
     */
    public static boolean isMainProcessCached() {
        boolean isMain = true;
        try {
            if (mainProcessCache == null) {
                mainProcessCache = (TextUtils.equals(BBHelper.getPackageName(), BBHelper.getProcessName())
                        || BBGraftManager.getInstance().isMainProcess(null));
            }
            isMain = mainProcessCache;
        } catch (Exception e) {

        }
        return isMain;
    }

    public static boolean isAppVisible() {
        return AppForegroundHelper.getInstance().isCurrentProcessForeground();
    }

    /**
     * Index 0 of the trace is this method, so countIndex 0 names the direct caller. For example,
     * "Foo.java" gives "Foo". An index out of range or a file name with no dot gives null.
     */
    public static String getCallerSimpleName(int countIndex) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        try {
            String simpleName = stackTrace[countIndex + 1].getFileName();
            return simpleName.substring(0, simpleName.lastIndexOf("."));
        } catch (Exception e) {
            return null;
        }
    }

    public static int getGrantedResult() {
        // While the stored value is 0, each call reads preferences again.
        if (grantedResult == 0) {
            grantedResult = CommonSpUtil.getInstance().getInt("bb_user_granted_result", 0);
        }
        return grantedResult;
    }

    public static int getVersionCode() {
        return getAppInfo().getVersionCode();
    }
}
