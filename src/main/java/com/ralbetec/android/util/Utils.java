/*
 * Gives access to the application, a one-method callback type for results, and main-thread
 * posting, all forwarded to utilcodex.
 */
package com.ralbetec.android.util;

import android.app.Application;

public final class Utils {

    private Utils() {
    }

    public interface Callback<T> {
        void onCall(T data);
    }

    public static Application getApp() {
        return com.blankj.utilcode.util.Utils.getApp();
    }

    public static void runOnUiThread(Runnable runnable) {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThread(runnable);
    }

    /**
     * The delay counts from this call, and the runnable then runs on the main thread.
     */
    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        com.blankj.utilcode.util.ThreadUtils.runOnUiThreadDelayed(runnable, delayMillis);
    }
}
