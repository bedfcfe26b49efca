/*
 * Main-thread scheduling helpers built on one Handler bound to the main Looper. EnqueueHandler
 * runs queued Runnables one at a time: each main-thread run takes the head task, then
 * scheduleNext, through ThreadManager.run, checks the queue under the EnqueueHandler class lock.
 * It reposts the handler only while the running flag is clear, setting the flag before posting.
 */
package com.ralbetec.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralbetec.jalnoren.base.proxy.ThreadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HandlerUtil {

    private  static  Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Null is ignored, and any exception from removal is printed rather than thrown.
     */
    public static synchronized void removeCallbacks(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            MAIN_HANDLER.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void post(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * On the main thread the task runs synchronously before this returns; elsewhere it is posted
     * and runs later.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    private static final Map pendingTasks = new HashMap();
    private static final EnqueueHandler enqueueHandler = new EnqueueHandler();

    private static class EnqueueRunnable {
    }

    private static final Map delayedTasks = new HashMap();

    public static class EnqueueHandler implements Runnable {
        CopyOnWriteArrayList queue = new CopyOnWriteArrayList();

        boolean running = false;

        @Override
        public void run() {
            // An empty queue only clears the flag and rechecks, which lets tasks added meanwhile
            // still get posted.
            if (queue == null || queue.size() == 0) {
                running = false;
                scheduleNext();
                return;
            }
            try {
                // Failures in a task are printed so later tasks in the queue still run.
                Runnable task = (Runnable) queue.remove(0);
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
            running = false;
            scheduleNext();
        }

        private void scheduleNext() {
            if (running) {
                return;
            }
            ThreadManager.run(new Runnable() {
                @Override
                public void run() {
                    synchronized (EnqueueHandler.class) {
                        if (running) {
                            return;
                        }
                        if (queue.size() > 0) {
                            running = true;
                            HandlerUtil.post(EnqueueHandler.this);
                        }
                    }
                }
            });
        }
    }
}
