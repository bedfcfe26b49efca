package com.ralbetec.jalnoren.ad.core.internal.util.log;

import android.util.Log;

import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;

/**
 * Log of the ad core. Messages are built lazily, so info lines cost nothing unless the ad config
 * is in debug mode; errors are always written. The P variants prefix the placement id.
 */
public class LogUtil {
    private static final String TAG = "BBAd";

    public interface Message {
        String get();
    }

    public static boolean isDebug() {
        BBAdPlatform platform = BBAdPlatform.getInstance();
        AdConfig adConfig = platform.getAdConfig();
        return adConfig != null && adConfig.isDebug();
    }

    private static String text(Message message) {
        if (message == null) {
            return "";
        }
        try {
            return String.valueOf(message.get());
        } catch (Exception e) {
            return "log message failed: " + e;
        }
    }

    private static String tagOf(String tag) {
        return tag == null || tag.isEmpty() ? TAG : TAG + "_" + tag;
    }

    private static String placed(String placementId, Message message) {
        return "[" + placementId + "] " + text(message);
    }

    public static void i(Message message) {
        if (isDebug()) {
            Log.i(TAG, text(message));
        }
    }

    public static void i(String tag, Message message) {
        if (isDebug()) {
            Log.i(tagOf(tag), text(message));
        }
    }

    public static void e(Message message) {
        Log.e(TAG, text(message));
    }

    public static void e(String tag, Message message) {
        Log.e(tagOf(tag), text(message));
    }

    public static void e(Message message, Throwable throwable) {
        Log.e(TAG, text(message), throwable);
    }

    public static void iP(String placementId, Message message) {
        if (isDebug()) {
            Log.i(TAG, placed(placementId, message));
        }
    }

    public static void iP(String placementId, String tag, Message message) {
        if (isDebug()) {
            Log.i(tagOf(tag), placed(placementId, message));
        }
    }

    /**
     * Detail lines for debugging one placement; written only in debug mode like the other info
     * lines, under their own tag.
     */
    public static void iP_debug(String placementId, Message message) {
        if (isDebug()) {
            Log.d(tagOf("debug"), placed(placementId, message));
        }
    }

    public static void eP(String placementId, Message message) {
        Log.e(TAG, placed(placementId, message));
    }

    public static void eP(String placementId, String tag, Message message) {
        Log.e(tagOf(tag), placed(placementId, message));
    }
}
