/*
 * Caches MMKV stores by ID, each opened in multi-process mode. initialize() must succeed before
 * any other call, otherwise getMMKV, and every put, get, remove and clear that goes through it,
 * throws IllegalStateException. The three ID constants name the stores the callers use.
 */
package com.ralbetec.jalnoren.wmrecommend.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.ConcurrentHashMap;

public class WMRMMKVUtil {
    // ==================== 线程安全控制 ====================
    private static final ConcurrentHashMap<String, MMKV> sMmkvInstances = new ConcurrentHashMap<>();
    /**
     * Volatile, so the unsynchronised fast-path check in initialize() sees a write made inside the
     * lock.
     */
    private static volatile boolean sInitialized = false;

    // ==================== 预定义ID常量 ====================
    public static final String MMKV_ID_GLOBAL_CONFIG = "bbs_wmrsdk_config";
    public static final String MMKV_ID_PLACE_DATA = "bbs_wmrsdk_place";
    public static final String MMKV_ID_REQUEST_INFO = "bbs_wmrsdk_request";

    // ==================== 核心功能 ====================
    /**
     * 初始化MMKV
     */
    public static void initialize(Context context) {
        // Fast path: once set, the flag is never cleared, so later calls return without taking the
        // lock.
        if (sInitialized) return;

        synchronized (WMRMMKVUtil.class) {
            // Checked again under the lock, so two threads racing past the first check do not both
            // run the setup.
            if (!sInitialized) {
                String rootDir = MMKV.getRootDir();

                // An empty MMKV root directory counts as not ready. The exception leaves
                // sInitialized false, so a later call can retry.
                if (TextUtils.isEmpty(rootDir)) {
                    throw new IllegalStateException("MMKV not initialized. Call initialize() in Application.");
                }
                sInitialized = true;


            }
        }
    }

    /**
     * 获取MMKV实例（线程安全）
     */
    public static synchronized MMKV getMMKV(String mmkvId) {
        // A call made before initialize() fails here rather than opening an MMKV store.
        if (!sInitialized) {
            throw new IllegalStateException("MMKV not initialized. Call initialize() in Application.");
        }

        if (TextUtils.isEmpty(mmkvId)) {
            throw new IllegalArgumentException("MMKV ID cannot be empty");
        }
        // The whole method is synchronised, so this lookup and the put below are atomic together.
        // Two threads asking for the same new ID therefore get the same single instance.
        MMKV mmkv = sMmkvInstances.get(mmkvId);
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
            sMmkvInstances.put(mmkvId, mmkv);
        }
        return mmkv;
    }

    /**
     * 删除键
     */
    public static void remove(String mmkvId, String key) {
        MMKV mmkv = getMMKV(mmkvId);
        mmkv.remove(key);
    }

    // ==================== 数据操作API ====================
    public static void putString(String mmkvId, String key, String value) {
        MMKV mmkv = getMMKV(mmkvId);
        mmkv.putString(key, value);
    }

    public static String getString(String mmkvId, String key, String defValue) {
        MMKV mmkv = getMMKV(mmkvId);
        // When the key is absent, MMKV returns defValue. The other getters follow the same rule.
        String retString = mmkv.getString(key, defValue);

        return retString;
    }

    public static void putInt(String mmkvId, String key, int value) {
        MMKV mmkv = getMMKV(mmkvId);
        mmkv.putInt(key, value);
    }

    public static int getInt(String mmkvId, String key, int defValue) {
        MMKV mmkv = getMMKV(mmkvId);
        return mmkv.getInt(key, defValue);
    }

    public static void putBoolean(String mmkvId, String key, boolean value) {
        MMKV mmkv = getMMKV(mmkvId);
        mmkv.putBoolean(key, value);
    }

    public static boolean getBoolean(String mmkvId, String key, boolean defValue) {
        MMKV mmkv = getMMKV(mmkvId);
        boolean retBoolean = mmkv.getBoolean(key, defValue);

        return retBoolean;
    }

    /**
     * 清空所有数据
     */
    public static void clearAll(String mmkvId) {
        MMKV mmkv = getMMKV(mmkvId);
        // Removes every key in this one store only. Stores with other IDs are untouched.
        mmkv.clearAll();
    }
}
