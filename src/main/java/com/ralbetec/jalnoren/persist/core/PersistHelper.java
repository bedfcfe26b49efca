/*
 * Holds process-wide persistence settings in static fields and performs one-time MMKV
 * initialization. The root path must be set before initMmkv runs, or it is not used. The key list
 * decides which file names PersistModuleForPlatform opens without a root path. Change events go to
 * an optional listener, and any error thrown by the listener is printed and dropped.
 */
package com.ralbetec.jalnoren.persist.core;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.PersistManager;
import com.ralbetec.jalnoren.persist.core.interfaces.IPersistListener;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class PersistHelper {
    /**
     * A copy-on-write list, so keys can be added while other threads call containsPersistKey
     * without locking.
     */
    private static List<String> persistKeys = new CopyOnWriteArrayList<>();
    private static String rootPath = null;
    private static String platformTag;
    /**
     * These three flags are only read; nothing in this class assigns them after their initial
     * values.
     */
    private static boolean secureEnabled = false;
    private static boolean persistEnabled = true;
    private static boolean logEnabled = false;
    private static boolean mmkvInitialized = false;
    private static IPersistListener listener;

    /**
     * Guards initMmkv. The boolean is checked first without it, so calls after a successful init
     * skip the lock.
     */
    private static ReentrantLock initLock = new ReentrantLock();


    public static boolean isPersistEnabled() {
        return persistEnabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isSecureEnabled() {
        return secureEnabled;
    }

    public static String getPlatformTag() {
        return platformTag;
    }

    /**
     * 设置数据文件存放根目录
     *
     * @param rootPath 自定义的存放rootPath
     */
    public static void setRootPath(String rootPath) {
        PersistHelper.rootPath = rootPath;
    }

    /**
     * 设置平台APP的数据库文件名前缀标识
     *
     * @param platformTag 标识字符串
     */
    public static void setPlatformTag(String platformTag) {
        PersistHelper.platformTag = platformTag;
    }


    /**
     * 添加允许存放到平台的私有key列表
     *
     * @param persistKey 私有key
     */
    public static void addPersistKey(String persistKey) {
        persistKeys.add(persistKey);
    }

    public static boolean containsPersistKey(String key) {
        try {
            // Any error is reported as not contained rather than thrown.
            return persistKeys.contains(key);
        } catch (Exception e) {
            return false;
        }
    }

    public static void notifyObjectChanged(String fileName, String key, Object newValue) {
        try {
            if (listener != null) {
                listener.onChanged(fileName, key, newValue);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Forwards to the listener's onRemoved with the file name and key only; no value is passed.
     */
    public static void notifyStringChanged(String fileName, String key) {
        try {
            if (listener != null) {
                listener.onRemoved(fileName, key);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 注册映射关系的转换方法
     */
    public static void initPersistManager() {
        PersistManager.setPersistManager(SharePreferenceProvider.INSTANCE);
    }

    public static void logError(String msg, Object... params) {
        // Errors are logged only when BBHelper reports debug mode; otherwise they are dropped.
        if (BBHelper.isDebugEnabled()) {
            LogUtil.e(msg, params);
        }
    }

    public static void initMmkv() {
        if (mmkvInitialized) return;
        try {
            if (initLock == null) {
                initLock = new ReentrantLock();
            }
            initLock.lock();

            // Checked again under the lock, so two threads that both passed the first check
            // initialize MMKV only once.
            if (mmkvInitialized) return;
            String root = MMKV.getRootDir();
            // If MMKV already has a root directory, initialization is skipped and rootPath is
            // ignored. Otherwise rootPath is used when it is set, and MMKV's default location for
            // the context is used when it is not.
            if (TextUtils.isEmpty(root)) {
                if (TextUtils.isEmpty(rootPath)) {
                    root = MMKV.initialize(BBHelper.getContext());
                } else {
                    root = MMKV.initialize(BBHelper.getContext(), rootPath);
                }
            }
            LogUtil.initialize().log("mmkv root: " + root);
            mmkvInitialized = true;
        } catch (Throwable e) {
            // On failure the flag stays false, so the next call tries again.
            LogUtil.initialize().log("mmkv 初始化失败: " + e.getMessage());
        } finally {
            // Unlocks only when this thread holds the lock, which also covers the early return
            // after the second check, and avoids IllegalMonitorStateException if an exception came
            // before lock().
            if (initLock.isHeldByCurrentThread()) {
                initLock.unlock();
            }
        }
    }
}
