package com.ralbetec.jalnoren.ad.core.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threads of the ad core: the UI thread, a pool for one-off work, and one handler thread for
 * delayed work that can be cancelled.
 */
public class ThreadHelper {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORK_EXECUTOR = Executors.newCachedThreadPool();
    private static volatile Handler workHandler;

    /**
     * Starts the handler thread early; it is otherwise started on first use.
     */
    public static void init() {
        getWorkHandler();
    }

    private static Handler getWorkHandler() {
        if (workHandler == null) {
            synchronized (ThreadHelper.class) {
                if (workHandler == null) {
                    HandlerThread thread = new HandlerThread("bb_ad_work");
                    thread.start();
                    workHandler = new Handler(thread.getLooper());
                }
            }
        }
        return workHandler;
    }

    /**
     * Runs at once when already on the UI thread, otherwise posts.
     */
    public static void postUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    public static void postUiThread(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeUiThread(Runnable runnable) {
        if (runnable != null) {
            UI_HANDLER.removeCallbacks(runnable);
        }
    }

    public static void postWorkThread(Runnable runnable) {
        if (runnable != null) {
            WORK_EXECUTOR.execute(runnable);
        }
    }

    public static void postWorkHandleThread(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            getWorkHandler().postDelayed(runnable, delayMillis);
        }
    }

    public static void removeWorkHandleThread(Runnable runnable) {
        if (runnable != null) {
            getWorkHandler().removeCallbacks(runnable);
        }
    }
}
