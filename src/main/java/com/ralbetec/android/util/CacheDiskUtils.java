package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.CacheDiskUtils (utilcodex), for the members this project calls.
 */
public final class CacheDiskUtils {

    private CacheDiskUtils() {
    }

    public static com.blankj.utilcode.util.CacheDiskUtils getInstance(java.lang.String cacheName) {
        return com.blankj.utilcode.util.CacheDiskUtils.getInstance(cacheName);
    }
    public static com.blankj.utilcode.util.CacheDiskUtils getInstance(java.io.File cacheDir) {
        return com.blankj.utilcode.util.CacheDiskUtils.getInstance(cacheDir);
    }
}
