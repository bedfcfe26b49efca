/*
 * Process-wide helpers. They resolve the application context, either set explicitly or fetched
 * from ActivityThread by reflection. They find the current process name through a chain of
 * fallbacks, caching the first name found. They also store the app's version code in
 * SharedPreferences to detect an upgrade. ProcStats and FileUtils depend on getContext,
 * getProcessName and readProcessName from here.
 */
package com.ralbetec.android.productprivacy.base.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AppUtils {
    /**
     * Set by setContext or filled lazily from ActivityThread. Once it is non-null, it is returned
     * as is.
     */
    private static Context appContext;

    /**
     * Caches the untrimmed name from the first lookup that succeeds. A null from readProcessName
     * leaves it empty, so the next call searches again.
     */
    private static String currentProcessName;

    public static void setContext(Context context){
        appContext = context;
    }

    /**
     * Calls ActivityThread.currentActivityThread().getApplication() by reflection. A null
     * application, or any of the four caught reflection failures, ends in a NullPointerException.
     */
    private static Context createContextFromActivityThread(){
        try {
            Class<?> activityThreadClass = Class
                    .forName("android.app.ActivityThread");
            Method method0 = activityThreadClass.getMethod("currentActivityThread");
            Object currentActivityThread = method0.invoke(null);
            Method method1 = activityThreadClass.getMethod("getApplication");
            Object application = method1.invoke(currentActivityThread);
            if (application == null) {
                throw new NullPointerException("u should init context at first");
            }
            return (Context)application;

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init context at first");
    }

    public static Context getContext(){
        if(appContext == null){
            // Double-checked locking, so only one thread performs the reflective lookup.
            synchronized (AppUtils.class){
                if(appContext == null){
                    appContext = createContextFromActivityThread();
                }
            }
        }
        return appContext;
    }

    /**
     * Compares the package name with the trimmed process name. Example: com.x gives com.x and
     * true; com.x:push gives push and false.
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        try {
            String currentProcessName = getProcessName(context);
            if (packageName.equals(currentProcessName)) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            // If the name lookup throws, the caller is treated as the main process.
            return true;
        }

        return false;
    }


    /**
     * Fallback order is the cache, then Application.getProcessName on API 28 and above, then
     * ActivityThread.currentProcessName by reflection, then /proc/<pid>/cmdline. Every result
     * passes through trimProcessSuffix, so a null name comes back as null.
     */
    public static String getProcessName(Context context) {
        String processName;
        if (!TextUtils.isEmpty(currentProcessName)) {
            return trimProcessSuffix(currentProcessName);
        }
        processName = getProcessNameFromApplication();
        if (!TextUtils.isEmpty(processName)) {
            currentProcessName = processName;
            return trimProcessSuffix(currentProcessName);
        }
        processName = getCurrentProcessNameReflect();
        if (!TextUtils.isEmpty(processName)) {
            currentProcessName = processName;
            return trimProcessSuffix(currentProcessName);
        }
        currentProcessName = readProcessName(Process.myPid());
        return trimProcessSuffix(currentProcessName);
    }

    private static String getCurrentProcessNameReflect() {
        Method declaredMethod;
        try {
            // Loads ActivityThread without initializing it. Any Throwable, including a missing
            // method, yields null.
            Class<?> clazz = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            declaredMethod = clazz.getDeclaredMethod("currentProcessName");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                return (String) invoke;
            }
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    private static String getProcessNameFromApplication() {
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return processName;
    }

    public static String readProcessName(int pid) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = bufferedReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim drops leading and trailing characters up to the space character, which
                // includes the NUL bytes that separate entries in cmdline.
                processName = processName.trim();
            }
            // Returns null for an empty file or any read failure. ProcStats takes a non-null
            // result as a sign that the pid is alive.
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    // 获取当前应用上一次保存的版本号
    private static int getLastVersionCode() {
        SharedPreferences prefs = getContext().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        // Returns 0 when no code has been saved yet.
        return prefs.getInt("lastVersionCode", 0);
    }

    // 获取当前应用的版本号
    private static int getVersionCode() {
        try {
            PackageInfo packageInfo = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns 0 when package info is missing, and 0 is never greater than a saved code.
            return 0;
        }
    }

    private static String trimProcessSuffix(String processName){
        try {
            // Example: com.x:push splits into two parts and returns push, while com.x comes back
            // unchanged. A null name throws inside the try and is returned as null.
            String[] nameItems = processName.split(":");
            if (nameItems.length > 1) {
                return nameItems[1];
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return processName;
    }
    /**
     * 判断是否已经升级安装了新版本
     */
    public static boolean isAppUpdated() {
        int currentVersionCode = getVersionCode();
        int lastVersionCode = getLastVersionCode();
        // Example: installed 5 and saved 4 gives true. With nothing saved, the saved value is 0,
        // so any positive code counts as updated. The result stays true until
        // saveCurrentVersionCode stores the current code.
        return currentVersionCode > lastVersionCode;
    }

    /**
     * 杀死进程
     */
    public static void killProcess(Context context) {
        // Kills the calling process by its own PID, then calls System.exit.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    // 保存当前版本号
    private static void saveVersionCode(int versionCode) {
        SharedPreferences prefs = getContext().getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lastVersionCode", versionCode);
        // apply writes to disk asynchronously, but the new value is visible in memory at once.
        editor.apply();
    }

    /**
     * 保存当前安装包版本号
     */
    public static void saveCurrentVersionCode(){
        int currentVersionCode = getVersionCode();
        saveVersionCode(currentVersionCode);
    }


}
