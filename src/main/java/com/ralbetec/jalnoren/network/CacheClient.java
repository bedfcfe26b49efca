/*
 * Holds process-wide cache settings and bookkeeping: the cache mode, a default expiry, and an
 * RxCache builder that receives cache time and version and builds an RxCache whenever getRxCache
 * is called. Concurrent maps track per-key state: cacheKeys links a request key to its storage
 * key, cacheTimes and signs hold expiry and response signature, and keyRedirects records keys
 * moved by CacheClient$1. getCacheKey consults keyRedirects first. The methods here that touch the
 * maps are synchronized on the instance.
 */
package com.ralbetec.jalnoren.network;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.cache.RxCache;
import com.ralbetec.jalnoren.network.cache.converter.GsonDiskConverter;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.internal.io.FileSystem;

/**
 * <p>描述：缓存配置管理类</p>
 */
public class CacheClient {
    /**
     * 单例
     */
    private static volatile CacheClient instance = null;
    /**
     * 缓存的时间
     */
    private long cacheTime;
    /**
     * 缓存模式
     */
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    /**
     * 默认过期时间
     */
    private long defaultCacheTime = -1;
    /**
     * 管理本地缓存key,用于通过一个key获取{@link #cacheTimes},{@link #signs}
     */
    final ConcurrentMap<String, String> cacheKeys = new ConcurrentHashMap<>();
    /**
     * 管理本地配置缓存时间
     */
    final ConcurrentMap<String, Long> cacheTimes = new ConcurrentHashMap<>();
    /**
     * 本地缓存的签名
     */
    final ConcurrentMap<String, String> signs = new ConcurrentHashMap<>();
    /**
     * Old key to new key for entries moved by CacheClient$1; it takes precedence over cacheKeys in
     * getCacheKey.
     */
    final ConcurrentMap<String, String> keyRedirects = new ConcurrentHashMap<>();
    /**
     * Free-form string values written by putExtra and read by getExtra.
     */
    private final ConcurrentMap<String, String> extras = new ConcurrentHashMap<>();
    /**
     * 缓存文件管理系统
     */
    private FileSystem fileSystem;

    /**
     * RxCache构建器
     */
    private RxCache.Builder cacheBuilder;

    /**
     * Starts from the module context and a Gson disk converter; cache time and version are added
     * later through the setters.
     */
    public CacheClient() {
        cacheBuilder = new RxCache.Builder()
                .context(BBModuleManager.getContext())
                .diskConverter(new GsonDiskConverter());
    }

    /**
     * Double-checked locking on a volatile field, so any thread that sees a non-null instance sees
     * it fully constructed.
     */
    public static CacheClient getInstance() {
        if (instance == null) {
            synchronized (CacheClient.class) {
                if (instance == null) {
                    instance = new CacheClient();
                }
            }
        }
        return instance;
    }

    private RxCache.Builder getBuilder() {
        return cacheBuilder;
    }

    /**
     * 关联key
     *
     * @param key
     * @param redirectKey
     */
    private synchronized void putCacheKey(String key, String redirectKey) {
        if (cacheKeys != null) {
            cacheKeys.put(key, redirectKey);
        }
    }

    public synchronized void removeSign(String key) {
        L.d("bbnetwork", "CacheClient putSign key=" + key);
        if (signs != null) {
            signs.remove(key);
        }
    }

    /**
     * Redirects win: after a move from "a" to "b", getCacheKey("a") returns "b". Unknown keys give
     * null.
     */
    public synchronized String getCacheKey(String key) {
        if (keyRedirects != null && keyRedirects.containsKey(key)) {
            return keyRedirects.get(key);
        }
        return cacheKeys != null ? cacheKeys.get(key) : null;
    }

    long getCacheTime() {
        return cacheTime;
    }

    /**
     * 拿到设置的缓存策略
     *
     * @return
     */
    CacheMode getCacheMode() {
        return cacheMode;
    }

    long getDefaultCacheTime() {
        return defaultCacheTime;
    }

    /**
     * 通过缓存key获取缓存实际时间
     *
     * @param target
     * @return
     */
    synchronized long getCacheTimeOf(String target) {
        // An empty target or a key with no stored time yields defaultCacheTime, which is -1 unless
        // setCacheSize changed it.
        if (!TextUtils.isEmpty(target) && cacheTimes != null) {
            Long cacheTimeAsLong = cacheTimes.get(target);
            return cacheTimeAsLong == null ? defaultCacheTime : cacheTimeAsLong;
        }
        return defaultCacheTime;
    }

    public FileSystem getFileSystem() {
        return fileSystem;
    }


    /**
     * 获取附加数据
     *
     * @param key
     * @return
     */
    public synchronized String getExtra(String key) {
        if (extras != null && extras.containsKey(key)) {
            return extras.get(key);
        }
        return null;
    }

    /**
     * 构建RxCache
     *
     * @return
     */
    public RxCache getRxCache() {
        // Runs build() on every call; CacheClient$1 calls this twice during one move.
        return getBuilder().build();
    }


    /**
     * 获取返回的数据签名
     *
     * @param target
     * @return
     */
    public synchronized String getSignOf(String target) {
        // A target that is the new key of a redirect gets its sign directly. Otherwise a sign is
        // returned only when the target is also registered in cacheKeys, for example through
        // setCacheKey.
        if (keyRedirects != null && keyRedirects.containsValue(target)) {
            return signs.get(target);
        }
        return signs != null && cacheKeys.containsKey(target) ? signs.get(target) : null;
    }

    /**
     * 保存签名
     *
     * @param target
     * @param sign
     */
    public synchronized void putSign(String target, String sign) {
        L.d("bbnetwork", "CacheClient putSign key=" + target + "， sign=" + sign);
        // A null or empty sign is ignored, so this cannot clear an existing sign; removeSign does
        // that.
        if (signs != null && !TextUtils.isEmpty(sign)) {
            signs.put(target, sign);
        }
    }


    public synchronized void setCacheKey(String cacheKey) {
        // Registers the key as its own storage key, which lets getSignOf return a sign for it.
        putCacheKey(cacheKey, cacheKey);
        L.d("bbnetwork", "CacheClient setCacheKey key=" + cacheKey);
    }


    CacheClient setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        cacheBuilder.cacheTime(cacheTime);
        return this;
    }

    CacheClient setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }


    CacheClient setDefaultCacheTime(long defaultCacheTime) {
        this.defaultCacheTime = defaultCacheTime;
        return this;
    }


    /**
     * 用于管理缓存 超时时间
     *
     * @param target
     * @param cacheTime
     * @return
     */
    synchronized CacheClient putCacheTime(String target, long cacheTime) {
        if (!TextUtils.isEmpty(target) && cacheTimes != null) {
            // Times of -1 or less fall back to the default: putCacheTime(k, -5) stores
            // defaultCacheTime, while 0 is stored as 0.
            cacheTimes.put(target, cacheTime <= -1 ? defaultCacheTime : cacheTime);
        }
        return this;
    }

    CacheClient setCacheVersion(int cacheVersion) {
        // Only negative versions throw; zero passes to the builder.
        if (cacheVersion < 0) {
            throw new IllegalArgumentException("cache version must > 0");
        }
        cacheBuilder.cacheVersion(cacheVersion);
        return this;
    }


    public synchronized void putExtra(String key, String value) {
        if (extras != null) {
            extras.put(key, value);
        }
    }

}
