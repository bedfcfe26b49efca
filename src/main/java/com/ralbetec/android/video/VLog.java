/*
 * Writes debug logs through Log.d only while isDebug is true.
 */
package com.ralbetec.android.video;

import android.util.Log;

/**
 * 视频组件日志，BBVideo.init 设置是否输出
 */
public class VLog {

    public static boolean isDebug = false;

    public static void log(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
