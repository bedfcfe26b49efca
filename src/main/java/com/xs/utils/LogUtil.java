/*
 * Writes debug messages to logcat while the static enabled flag is true.
 */
package com.xs.utils;

import android.util.Log;

/**
 * <p>描述：比较关键的地方的debug日志工具类</p>
 */
public class LogUtil {

    private static boolean enabled = true;

    public static void logDebug(String tag, String content) {
        if (enabled) {
            Log.d(tag, content);
        }
    }
}
