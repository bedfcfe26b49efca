package com.jalnoren.soundevaluation.utils;

import android.util.Log;

/**
 * Log of the sound evaluation library under one tag. d/debug/verbose/info print only in debug
 * mode (setDebug); errors always print, with the library's error code where one is given.
 */
public class L {
    private static final String TAG = "SoundEvaluation";
    private static boolean debug = true;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void verbose(String msg) {
        if (debug) {
            Log.v(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void g(String tag, String msg) {
        if (debug) {
            Log.d(TAG, tag + ": " + msg);
        }
    }

    public static void a(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(int code, String msg) {
        Log.e(TAG, "[" + code + "] " + msg);
    }
}
