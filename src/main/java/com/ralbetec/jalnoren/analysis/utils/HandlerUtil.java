/*
 * Runs tasks on the Android main thread. post hands a Runnable to a Handler on the main Looper,
 * and EnqueueHandler takes tasks from its queue and runs them there one at a time, in queue order,
 * with each run scheduling the next until the queue is empty.
 */
package com.ralbetec.jalnoren.analysis.utils;

import android.os.Handler;
import android.os.Looper;

import com.ralbetec.jalnoren.base.proxy.ThreadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HandlerUtil {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 将任务投递到主线程执行
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }


    private static final Map<Runnable, Runnable> pendingCallbacks = new HashMap<>();
    private static final EnqueueHandler enqueueHandler = new EnqueueHandler();
    private static final Map<String, Object> pendingEvents = new HashMap<>();

    private static class EnqueueRunnable {
    }

    /**
     * 在主线程上依次执行队列中的任务
     */
    public static class EnqueueHandler implements Runnable {

        CopyOnWriteArrayList<Runnable> queue = new CopyOnWriteArrayList<>();
        boolean running = false;

        /**
         * Inside the lock, running is tested again and set before posting, so two callers that
         * both pass the first test still post only once; an empty queue posts nothing.
         */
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
                        if (queue.size() <= 0) {
                            return;
                        }
                        running = true;
                        post(EnqueueHandler.this);
                    }
                }
            });
        }

        @Override
        public void run() {
            if (queue == null || queue.size() == 0) {
                running = false;
                scheduleNext();
                return;
            }
            try {
                // The task is removed before it runs, and any exception it throws is caught, so
                // running is still cleared and the next task is still scheduled.
                queue.remove(0).run();
            } catch (Exception e) {
                e.printStackTrace();
            }
            running = false;
            scheduleNext();
        }
    }

}
