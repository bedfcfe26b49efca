/*
 * Keeps network responses as JSON bytes in a disk cache in the app files directory's "netCache"
 * folder, shared through one process-wide instance. saveData turns an object into JSON with
 * KidsGsonUtil and stores it through putBytes, and getData reads through getBytes2 and parses the
 * text back into the caller's Type. The disk cache is created on first use and reused after that.
 * Every disk call catches its exceptions and prints them, so callers see null, false or nothing
 * instead of a thrown error.
 */
package com.jalnoren.color.net.cache;

import android.text.TextUtils;

import com.jalnoren.color.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.crash.ExceptionManager;
import com.ralbetec.android.base.BBModuleManager;
import com.blankj.utilcode.util.CacheDiskUtils;

import java.io.File;
import java.lang.reflect.Type;

import timber.log.Timber;

/**
 * 通用的网络请求缓存管理类
 */
public class KidsNetCacheManager {

    private static KidsNetCacheManager instance;
    private CacheDiskUtils diskCache;

    private KidsNetCacheManager() {
    }

    /**
     * Creates the directory and the CacheDiskUtils instance on the first call and returns the
     * stored instance after that, so BBModuleManager.getContext() must be usable by the first
     * cache access.
     */
    private CacheDiskUtils getDiskCache() {
        if (diskCache != null) {
            return diskCache;
        }
        File dir = new File(BBModuleManager.getContext().getFilesDir() + "/netCache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        diskCache = CacheDiskUtils.getInstance(dir);
        return diskCache;
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check keeps two threads that both saw null from each creating one.
     */
    public static KidsNetCacheManager getInstance() {
        if (instance == null) {
            synchronized (KidsNetCacheManager.class) {
                if (instance == null) {
                    instance = new KidsNetCacheManager();
                }
            }
        }
        return instance;
    }

    public void removeData(String key) {
        try {
            getDiskCache().remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored bytes, or defaultValue when the key is absent; an exception returns null
     * instead of defaultValue.
     */
    public byte[] getBytes2(String key, byte[] defaultValue) {
        try {
            return getDiskCache().getBytes(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for an empty key, a missing entry or any exception; exceptions are also
     * reported through AioDevelopAppPoint with their stack trace.
     */
    public Object getData(String key, Type type) {
        if (TextUtils.isEmpty(key)) {
            Timber.e("getData 无效key");
            return null;
        }
        try {
            byte[] data = getBytes2(key, null);
            if (data == null) {
                return null;
            }
            // Decodes with the platform default charset, the same one saveData's getBytes() used
            // to encode.
            return KidsGsonUtil.fromJsonSafe(new String(data), type);
        } catch (Exception e) {
            e.printStackTrace();
            AioDevelopAppPoint.reportApiError("Cache获取错误", ExceptionManager.getStackTraceText(e));
        }
        return null;
    }

    /**
     * An entry that exists but is zero bytes long counts as absent.
     */
    public boolean hasData(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            byte[] data = getBytes2(key, null);
            return data != null && data.length > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void putBytes(String key, byte[] data) {
        try {
            getDiskCache().put(key, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveData(String key, Object data) {
        if (TextUtils.isEmpty(key)) {
            Timber.e("saveData 无效key");
            return;
        }
        try {
            putBytes(key, KidsGsonUtil.toJson2(data).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
