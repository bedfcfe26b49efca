/*
 * Gives static access to a main-thread Handler, a five-thread worker pool and a Timer, all created
 * by init. Posts made before init are dropped. Delayed work passes through the Timer and then into
 * the pool.
 */
package com.ralbetec.android.pay.library.util;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {

    private static volatile Handler mHandler;
    private static ExecutorService mTask;
    private static Timer mTimer;

    /**
     * Only the first call creates the three objects. Later calls see mHandler already set and keep
     * the existing ones.
     */
    public static void init() {
        if (null == mHandler) {
            mHandler = new Handler(Looper.getMainLooper());
            mTask = Executors.newFixedThreadPool(5);
            mTimer = new Timer();
        }
    }

    /**
     * Runs the runnable on the main looper. Before init, the call does nothing.
     */
    public static void postUiThread(Runnable runnable) {
        if (null != mHandler) {
            mHandler.post(runnable);
        }
    }

    public static void postWorkThread(final Runnable runnable) {
        if (mTask != mHandler) {
            mTask.execute(runnable);
        }
    }

    public static void postUiThread(Runnable runnable, long delayMillis) {
        if (null != mHandler) {
            mHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * The Timer thread only waits delayMillis and then hands the runnable to the pool, so the work
     * runs on a pool thread, not on the Timer thread.
     */
    public static void postWorkThread(final Runnable runnable, long delayMillis) {
        if (mTask != mHandler) {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mTask.execute(runnable);
                }
            }, delayMillis);
        }
    }
}
