/*
 * Keeps values read from or written to KidsSpUtil in two in-memory maps so that repeated reads
 * skip the store. Unsuffixed access is keyed by the ISpKey object in objectCache. Suffixed access
 * is keyed by the string getKey() plus suffix in stringCache. Writes update the map first and
 * reach the store only when the new value differs by equals from the cached one, either at once or
 * on the MMKV pool. Both maps are ConcurrentHashMap, which rejects null values, so a null read
 * result or a null value to put throws NullPointerException.
 */
package com.jalnoren.color.utils.sp;

import com.jalnoren.color.utils.thread.KidsThreadUtil;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 带内存缓存的 SP 工具类
 */
public class SpCacheUtils {
    private static final Map objectCache = new ConcurrentHashMap();
    private static final Map stringCache = new ConcurrentHashMap();

    public static Object getCached(ISpKey key) {
        // getCached and getCachedTyped share this map. Whichever call fills an entry first decides
        // the value the other one returns.
        Object value = objectCache.get(key);
        if (value == null) {
            value = KidsSpUtil.get(key);
            objectCache.put(key, value);
        }
        return value;
    }

    public static Object getCachedWithSuffix(ISpKey key, String suffix) {
        // The string form of a null suffix is appended here, so the cache key becomes
        // "ThemeDataPathnull" while KidsSpUtil stores under "ThemeDataPath".
        String cacheKey = key.getKey() + suffix;
        Object value = stringCache.get(cacheKey);
        if (value == null) {
            value = KidsSpUtil.getWithSuffix(key, suffix);
            stringCache.put(cacheKey, value);
        }
        return value;
    }

    /**
     * The cached value of key + suffix, typed by the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(ISpKey key, String suffix) {
        return (T) getCachedWithSuffix(key, suffix);
    }

    public static Object getCachedTyped(ISpKey key, Type type) {
        Object value = objectCache.get(key);
        if (value == null) {
            value = KidsSpUtil.getTypedByKey(key, type);
            objectCache.put(key, value);
        }
        return value;
    }

    public static void putCached(ISpKey key, Object value) {
        // The get and the put are two steps. Two threads may both see an old value and both write
        // through.
        Object oldValue = objectCache.get(key);
        objectCache.put(key, value);
        // The store is skipped when the cached value is equal. A value changed in the store by
        // other code since it was cached is not overwritten.
        if (oldValue == null || !oldValue.equals(value)) {
            KidsSpUtil.put(key, value); // 直接同步
        }
    }

    public static void putCachedWithSuffix(ISpKey key, String suffix, Object value) {
        String cacheKey = key.getKey() + suffix;
        Object oldValue = stringCache.get(cacheKey);
        stringCache.put(cacheKey, value);
        if (oldValue == null || !oldValue.equals(value)) {
            KidsSpUtil.putWithSuffix(key, suffix, value); // 直接同步
        }
    }

    public static void putCachedAsync(ISpKey key, Object value) {
        Object oldValue = objectCache.get(key);
        // The cache takes the new value at once, so later cached reads see it before the
        // background write has run.
        objectCache.put(key, value);
        if (oldValue == null || !oldValue.equals(value)) {
            KidsThreadUtil.executeOnMmkvPool(() -> {
                KidsSpUtil.put(key, value);
            }, "SpCacheSet");
        }
    }

    public static void putCachedWithSuffixAsync(ISpKey key, String suffix, Object value) {
        String cacheKey = key.getKey() + suffix;
        Object oldValue = stringCache.get(cacheKey);
        stringCache.put(cacheKey, value);
        if (oldValue == null || !oldValue.equals(value)) {
            KidsThreadUtil.executeOnMmkvPool(() -> {
                KidsSpUtil.putWithSuffix(key, suffix, value);
            }, "SpCacheSet");
        }
    }
}
