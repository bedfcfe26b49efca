/*
 * Holds the process-wide static state the IPC layer reads: the application context, cached package
 * and process names, authority tags, debug flag, IPC mode, thread pool and main-process info.
 * Process detection compares the package name with the current process name, so setContext must
 * run first, or most lookups return empty strings or false. Background work goes to an injected
 * IThreadPool when one is set, and otherwise to ThreadUtil's cached executor. A single Gson with a
 * Class adapter serializes payloads, and getType turns type-name strings back into reflective
 * Types for decoding.
 */
package com.ralbetec.jalnoren.ipc;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.jalnoren.ipc.aidl.IPCProcessProvider;
import com.ralbetec.jalnoren.ipc.bean.IPCMainProcessInfo;
import com.ralbetec.jalnoren.ipc.core.IThreadPool;
import com.ralbetec.jalnoren.ipc.utils.ProcessHelper;
import com.ralbetec.jalnoren.ipc.utils.ThreadUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class IPCHelper {
    /**
     * Created eagerly and returned by get(). All state lives in static fields, so the instance
     * itself carries none.
     */
    private static IPCHelper instance = new IPCHelper();
    private static Context APP_CONTEXT;
    private static String PROCESS_NAME;
    private static String PACKAGE_NAME;
    private static final ConcurrentHashMap<String, String> mAuthorityTagMap = new ConcurrentHashMap<>();
    private static boolean isDebug = false;
    private static boolean isIPCMainProcess = false;
    public static final String TAG = "BBIPC";
    private static IThreadPool mThreadPool;

    /**
     * Defaults to IPC_MODE_CP_OR_AIDL. The three constants below are the values in setIPCMode's
     * annotated range.
     */
    private static int mIPCMode = IPCHelper.IPC_MODE_CP_OR_AIDL;
    public static final int IPC_MODE_CP_ONLY = 0;
    public static final int IPC_MODE_CP_OR_AIDL = 1;
    public static final int IPC_MODE_AIDL_OR_CP = 2;

    /**
     * Null means not yet computed. isMainProcess fills it on the first call that has a context,
     * then reuses it.
     */
    static Boolean isMainProcess;

    private static IPCMainProcessInfo ipcMainProcessInfo;

    /**
     * Registering ClassTypeAdapter makes Class values round-trip as their fully qualified names.
     */
    private static Gson gson = new GsonBuilder().registerTypeAdapter(Class.class, new ClassTypeAdapter()).create();

    /**
     * Writes a Class as its getName() string, and null as JSON null. Reading resolves the name
     * with Class.forName and wraps ClassNotFoundException in IOException, the checked type a
     * TypeAdapter's read may throw.
     */
    public static class ClassTypeAdapter extends TypeAdapter<Class<?>> {

        @Override
        public void write(JsonWriter out, Class<?> value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.value(value.getName());
        }

        @Override
        public Class<?> read(JsonReader in) throws IOException {
            try {
                return Class.forName(in.nextString());
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }
    }

    public static IPCHelper get() {
        return instance;
    }

    /**
     * Keeps the application context when one is available, so a short-lived context is not held.
     * Falls back to the passed context if getApplicationContext returns null. A null argument is
     * ignored and leaves any earlier value in place.
     */
    public static void setContext(Context context) {
        if (context != null) {
            APP_CONTEXT = context.getApplicationContext();

            if (APP_CONTEXT == null) {
                APP_CONTEXT = context;
            }
        }
    }

    public static Context getAppContext() {
        return APP_CONTEXT;
    }

    /**
     * 注册对应authority的标识
     */
    public static void registerAuthorityTag(String authority, String tag) {
        mAuthorityTagMap.put(authority, tag);
    }

    public static boolean hasAuthority() {
        return !mAuthorityTagMap.isEmpty();
    }

    /**
     * Returns null for a null or empty tag without touching the map, because ConcurrentHashMap.get
     * rejects a null key.
     */
    public static String getAuthority(String tag) {
        return TextUtils.isEmpty(tag) ? null : mAuthorityTagMap.get(tag);
    }

    /**
     * 设置输出日志，默认为false
     */
    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Scans the running processes for this pid, and the last match wins. Any failure, including a
     * missing context, is caught and yields an empty string.
     */
    private static String getCurrentProcessName() {
        int currentPId = android.os.Process.myPid();
        String processName = "";
        try {
            ActivityManager am = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pid == currentPId) {
                    processName = process.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    public static void enableIPCMainProcess(boolean isEnable) {
        isIPCMainProcess = isEnable;
    }

    /**
     * Both helpers stay silent unless setDebug(true) was called. log writes to LogUtil2 at info
     * level and logE at debug level.
     */
    public static void log(String format, Object... object) {
        if (!isDebug) {
            return;
        }
        LogUtil2.infoFormat(format, object);
    }

    public static void logE(String format, Object... object) {
        if (!isDebug) {
            return;
        }
        LogUtil2.debugFormat(format, object);
    }

    public static void logMessage(Object... object) {
        if (!isDebug) {
            return;
        }
        LogUtil2.infoFormat(TAG, object);
    }

    public static void logMessageE(Object... object) {
        if (!isDebug) {
            return;
        }
        LogUtil2.debugFormat(TAG, object);
    }

    /**
     * 是否是IPC跨进程的主进程
     */
    public static boolean isIPCMainProcess() {
        // The app's main process always counts. Any other process counts only after
        // enableIPCMainProcess(true).
        if (IPCHelper.isMainProcess()) {
            return true;
        }
        return isIPCMainProcess;
    }

    /**
     * 增加一个表示进程的标记，区分进程
     *
     * @param processName 进程标记
     */
    public static void registerProcessNameTag(String processName) {
        // This overload logs through Log.e whatever isDebug says, then registers with a null tag.
        Log.e(IPCHelper.TAG, "registerClient 12 : " + processName);
        IPCProcessProvider.getInstance().registerTag(processName, null);
    }

    public static void registerProcessNameTag(String processName, String tag) {
        logMessage("registerClient 13 : "+processName + "/" + tag);
        IPCProcessProvider.getInstance().registerTag(processName, tag);
    }

    public static void unregisterProcessNameTag(String processName) {
        IPCProcessProvider.getInstance().unregisterTag(processName, null);
    }

    public static void unregisterProcessNameTag(String processName, String tag) {
        IPCProcessProvider.getInstance().unregisterTag(processName, tag);
    }

    /**
     * 获取当前进程名
     */
    public static String getProcessName() {
        // Only a non-empty name is cached, so an empty result from ProcessHelper is looked up
        // again on the next call.
        if (!TextUtils.isEmpty(PROCESS_NAME)) {
            return PROCESS_NAME;
        }
        if (APP_CONTEXT == null) {
            return "";
        }
        PROCESS_NAME = ProcessHelper.getCurrentProcessName(APP_CONTEXT);
        return PROCESS_NAME;
    }

    /**
     * 是否处于主进程
     */
    public static boolean isMainProcess() {
        try {
            // Without a context it returns false and leaves isMainProcess null, so a later call
            // made after setContext still computes it.
            if (getAppContext() == null) {
                return false;
            }
            if (isMainProcess == null) {
                // For example, package com.example with process com.example gives true, while
                // process com.example:remote gives false.
                isMainProcess = TextUtils.equals(getPackageName(), getProcessName());
            }
            return isMainProcess;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws. The process is then treated as the main one, and
        // nothing is cached.
        return true;
    }

    /**
     * 获取包名
     */
    public static String getPackageName() {
        if (!TextUtils.isEmpty(PACKAGE_NAME)) {
            return PACKAGE_NAME;
        }
        if (APP_CONTEXT == null) {
            return "";
        }
        PACKAGE_NAME = APP_CONTEXT.getPackageName();
        return PACKAGE_NAME;
    }

    /**
     * 设置线程池，默认可以使用ThreadUtil中的静态方法来进行处理
     */
    public static void setThreadPool(IThreadPool threadPool) {
        mThreadPool = threadPool;
    }

    /**
     * 在子线程中运行
     */
    public static void runInThread(final Runnable runnable) {
        // An injected pool takes over completely. Otherwise the runnable is wrapped in a
        // ThreadUtil SimpleTask whose null result is ignored.
        if (mThreadPool != null) {
            mThreadPool.run(runnable);
            return;
        }
        ThreadUtil.executeByCached(new ThreadUtil.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                runnable.run();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }

    /**
     * 在子线程中延迟运行
     */
    public static void delayInThread(final Runnable runnable, final long delay) {
        // On the ThreadUtil path the delay is in milliseconds. An injected pool receives the same
        // value through IThreadPool.delay.
        if (mThreadPool != null) {
            mThreadPool.delay(runnable, delay);
            return;
        }
        ThreadUtil.executeByCachedWithDelay(new ThreadUtil.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                runnable.run();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns null both for a null object and when Gson throws, so callers cannot tell the two
     * apart. The fromJson overloads below catch nothing, so parse errors reach the caller.
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            return gson.toJson(obj);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

    public static <T> T fromJson(JsonElement json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Parses a type name into a Type. "java.util.List<java.lang.String>" drops the 15-character
     * prefix and the trailing '>' to give List<String>. "java.util.Map<java.lang.String,
     * java.lang.Integer>" splits at the first comma and the first '>', trimming both halves, to
     * give Map<String, Integer>. Any other string goes to Class.forName. An unknown class name
     * prints the stack trace and returns Object.class.
     */
    public static Type getType(String type) {
        try {
            Class arg;
            if (type.startsWith("java.util.List<")) {
                arg = Class.forName(type.substring(15, type.length() - 1));
                return TypeToken.getParameterized(java.util.List.class, arg).getType();
            } else if (type.startsWith("java.util.Map<")) {
                Class clazz = java.util.Map.class;
                int index = type.indexOf(',', 10);
                int lastIndex = type.indexOf('>', 10);
                String argType1Str = type.substring(14, index);
                argType1Str = argType1Str.trim();
                String argType2Str = type.substring(index + 1, lastIndex);
                argType2Str = argType2Str.trim();
                Class argType1 = Class.forName(argType1Str);
                Class argType2 = Class.forName(argType2Str);
                return TypeToken.getParameterized(clazz, argType1, argType2).getType();
            }
            return Class.forName(type);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return Object.class;
    }

    public static int getIPCMode() {
        return mIPCMode;
    }

    public static void setIPCMode(@IntRange(from = IPC_MODE_CP_ONLY, to = IPC_MODE_AIDL_OR_CP) int IPCMode) {
        mIPCMode = IPCMode;
    }

    public static void setIPCMainProcessInfo(String processName, String packageName, String authority) {
        ipcMainProcessInfo = new IPCMainProcessInfo(processName, packageName, authority);
    }

    /**
     * Lazily builds a default with process name "Main", the package name and
     * getMainProcessAuthority(). Once built it is kept, so call this after setContext, or the
     * default keeps an empty package name.
     */
    public static IPCMainProcessInfo getIpcMainProcessInfo() {
        if (ipcMainProcessInfo == null) {
            ipcMainProcessInfo = new IPCMainProcessInfo("Main", getPackageName(), getMainProcessAuthority());
        }
        return ipcMainProcessInfo;
    }

    /**
     * Appends ".ipchelper" to the package name, so com.example becomes com.example.ipchelper.
     */
    public static String getMainProcessAuthority() {
        return getPackageName() + ".ipchelper";
    }

}
