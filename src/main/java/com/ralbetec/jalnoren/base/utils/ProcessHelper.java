/*
 * Finds the current process name and caches the app's running-process list from ActivityManager.
 * getProcessName tries four sources in turn and keeps the first non-empty answer in a static field
 * for later calls. The running list is queried once and reused until it is null or empty, or until
 * addProcess records a name, which forces the next getRunningProcesses to query again;
 * removeProcess withdraws such a pending name.
 */
package com.ralbetec.jalnoren.base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessHelper {
    private static String currentProcessName;
    /**
     * Names recorded since the last query; non-empty means the cached list must be refreshed.
     * Cleared under the class lock just before a new query.
     */
    private static List extraProcesses = new CopyOnWriteArrayList<>();
    private volatile static List processList;
    /**
     * Counts queries, used only for the log line in queryRunningProcesses.
     */
    private static int refreshCount;

    /**
     * Records only when BBHelper.isMainProcessCached is true, skipping that process's own name and
     * duplicates; a new name makes the next getRunningProcesses call query again.
     */
    public static void addProcess(String processName) {
        if (BBHelper.isMainProcessCached()) {
            if (!TextUtils.equals(processName, BBHelper.getProcessName())) {
                if (!extraProcesses.contains(processName)) {
                    extraProcesses.add(processName);
                }
            }
        }
    }

    public static List getRunningProcesses() {
        if (processList == null || processList.isEmpty() || !extraProcesses.isEmpty()) {
            synchronized (ProcessHelper.class) {
                // Rechecked under the lock so threads that queued behind one refresh reuse its
                // result instead of each querying.
                if (processList == null || processList.isEmpty() || !extraProcesses.isEmpty()) {
                    extraProcesses.clear();
                    processList = queryRunningProcesses();
                }
                return processList;
            }
        } else {
            return processList;
        }
    }

    private static List queryRunningProcesses() {
        //监控刷新次数
        LogUtil.e("BBHelper", "*********** 刷新进程列表 *********** " + ++refreshCount);
        ActivityManager manager = (ActivityManager) BBHelper.getContext().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            // A null result leaves the cache null, so the next call queries again.
            return null;
        }
        return manager.getRunningAppProcesses();
    }

    //获取当前进程名
    public static String getProcessName(Context context) {
        // A cached name is returned without looking at context, which only the fourth source uses.
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }
        // 1 获取application中声明的进程名
        currentProcessName = getApplicationProcessName();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }
        // 2 通过反射ActivityThread获取当前进程名
        currentProcessName = getProcessNameByReflection();
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }

        // 3 通过/proc虚拟文件系统，读取进程名
        currentProcessName = readCmdline(android.os.Process.myPid());
        if (!TextUtils.isEmpty(currentProcessName)) {
            return currentProcessName;
        }
        // 4 通过ActivityManager获取进程名
        currentProcessName = getProcessNameFromActivityManager(context);
        return currentProcessName;
    }

    private static String getProcessNameByReflection() {
        String processName = null;
        try {
            final Class<?> activityThread
                    = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            final Method methodCurrentProcessName
                    = activityThread.getDeclaredMethod("currentProcessName");
            methodCurrentProcessName.setAccessible(true);
            final Object o = methodCurrentProcessName.invoke(null);
            if (o instanceof String) {
                processName = (String) o;
            }
        } catch (Throwable e) {
            //ignore
        }
        return processName;
    }

    private static String getApplicationProcessName() {
        String processName = null;
        // Application.getProcessName exists only from API 28 (P), so older devices get null here
        // and fall through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        return processName;
    }


    /**
     * Get process name from ActivityManager.getRunningAppProcesses()
     *
     * @return String process name, empty if not found
     */
    private static String getProcessNameFromActivityManager(Context context) {
        String processName = "";
        try {
            int pid = android.os.Process.myPid();
            // Any throwable, including iterating a null list, leaves the result as the empty
            // string.
            final List<ActivityManager.RunningAppProcessInfo> processInfoList = (List<ActivityManager.RunningAppProcessInfo>) getRunningProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : processInfoList) {
                // The loop does not stop at a match, so if several entries share the pid the last
                // one wins.
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * Get process name from cmdline
     *
     * @return String process name
     */
    private static String readCmdline(int pid) {
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/" + "cmdline"));
            String processName = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // String.trim drops NUL padding at the ends because it removes characters at or
                // below U+0020; NULs between arguments stay.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public static void removeProcess(String processName) {
        // Like addProcess, acts only when BBHelper.isMainProcessCached is true; removing the last
        // pending name stops the forced requery.
        if (BBHelper.isMainProcessCached()) {
            extraProcesses.remove(processName);
        }
    }
}
