/*
 * Hands out one ISharePreference per rootPath/spName pair, cached in localCache or ipcCache
 * depending on whether IPC support was requested. A missing rootPath is replaced by
 * PersistHelper.getPlatformTag() before the key is built, so spName "user" with no root becomes
 * "<platform tag>/user". Version 1 produces an MMKVSharePreference. Any other version produces a
 * PlainSharePreference for IPC or a LocalPrefsPersist for local use. Each lookup checks both
 * caches, so whichever path creates an entry first decides its type for later callers.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.persist.core.PersistHelper;

import java.util.HashMap;

public final class SharePreferenceFactory {
    public static final HashMap<String, ISharePreference> localCache = new HashMap<>();
    public static final HashMap<String, ISharePreference> ipcCache = new HashMap<>();

    public static ISharePreference getSharePreference(String spName, boolean isSupportIpc,
                                               int version, String rootPath) {
        // initMmkv runs on every call, before either cache is consulted.
        PersistHelper.initMmkv();
        if (isSupportIpc) {
            //判断是属于本进程
            if (version == 0 && BBHelper.isMainProcessCached()) {
                return getLocalSharePreference(spName, version, rootPath);
            }
            // With debug enabled, requesting a key that already exists in the other cache throws.
            // Otherwise the other cache's entry is simply returned below.
            if (BBHelper.isDebugEnabled() && localCache.containsKey(
                    (TextUtils.isEmpty(rootPath) ? PersistHelper.getPlatformTag() : rootPath) + "/" + spName)) {
                throw new RuntimeException("已经创建过不支持IPC通信的SP，不能再创建支持IPC通信的SP:" + spName);
            }
            if (TextUtils.isEmpty(rootPath)) {
                rootPath = PersistHelper.getPlatformTag();
            }
            String cacheKey = rootPath + "/" + spName;
            ISharePreference result = ipcCache.get(cacheKey);
            if (result != null) {
                return result;
            }
            result = localCache.get(cacheKey);
            if (result != null) {
                return result;
            }
            // The unlocked reads above are a fast path. The re-read under the lock lets a thread
            // that lost the race reuse the instance the other thread stored.
            synchronized (ipcCache) {
                result = ipcCache.get(cacheKey);
                if (result == null) {
                    if (version == 1) {
                        result = new MMKVSharePreference(spName, rootPath);
                    } else {
                        result = new PlainSharePreference(spName);
                    }
                    ipcCache.put(cacheKey, result);
                }
            }
            return result;
        } else {
            return getLocalSharePreference(spName, version, rootPath);
        }
    }

    public static ISharePreference getLocalSharePreference(String spName, int version, String rootPath) {
        if (BBHelper.isDebugEnabled() && ipcCache.containsKey(
                (TextUtils.isEmpty(rootPath) ? PersistHelper.getPlatformTag() : rootPath) + "/" + spName)) {
            throw new RuntimeException("已经创建过支持IPC通信的SP，不能再创建不支持IPC通信的SP:" + spName);
        }
        if (TextUtils.isEmpty(rootPath)) {
            // MMKVSharePreference also receives this substituted rootPath, so createMMKV treats
            // the platform tag as a custom directory unless it equals "DEFAULT".
            rootPath = PersistHelper.getPlatformTag();
        }
        String cacheKey = rootPath + "/" + spName;
        ISharePreference result = localCache.get(cacheKey);
        if (result != null) {
            return result;
        }
        result = ipcCache.get(cacheKey);
        if (result != null) {
            return result;
        }
        synchronized (localCache) {
            result = localCache.get(cacheKey);
            if (result == null) {
                if (version == 1) {
                    result = new MMKVSharePreference(spName, rootPath);
                } else {
                    result = new LocalPrefsPersist(spName);
                }
                localCache.put(cacheKey, result);
            }
        }
        return result;
    }
}
