package com.ralbetec.jalnoren.ipc.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * IPC's own background threads: a cached pool, and a scheduler that hands delayed tasks to it.
 */
public class ThreadUtil {

    private static final ExecutorService CACHED = Executors.newCachedThreadPool();

    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor();

    public static <T> void executeByCached(SimpleTask<T> task) {
        CACHED.execute(task);
    }

    public static <T> void executeByCachedWithDelay(SimpleTask<T> task, long delay, TimeUnit unit) {
        SCHEDULER.schedule(() -> CACHED.execute(task), delay, unit);
    }

    /**
     * Work done off the caller's thread; onSuccess gets its result, and a throwable is printed.
     */
    public abstract static class SimpleTask<T> implements Runnable {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        @Override
        public void run() {
            try {
                onSuccess(doInBackground());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
