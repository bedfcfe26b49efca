package com.ralbetec.android.cache.base.utils;

import android.util.Log;

/**
 * Log of the cache module.
 */
public class CacheLog {

    private static final String TAG = "BBCache";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
