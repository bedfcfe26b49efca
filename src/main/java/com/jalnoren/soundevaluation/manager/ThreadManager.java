/*
 * Holds one process-wide thread pool, created lazily with double-checked locking, and runs
 * submitted tasks on it.
 */
package com.jalnoren.soundevaluation.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    private static volatile ThreadManager instance;
    private ExecutorService executor;

    private ThreadManager() {
        initExecutor();
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    private void initExecutor() {
        if (executor == null) {
            // Two core threads, up to four in total, and idle extra threads end after three
            // seconds. Because the LinkedBlockingQueue is unbounded, extra tasks wait in the queue
            // and the pool stays at two threads.
            executor = new ThreadPoolExecutor(2, 4, 3L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>());
        }
    }


    public void execute(Runnable runnable) {
        if (executor != null) {
            // execute() lets any exception from the task reach the worker thread's uncaught
            // exception handler, so failures are reported.
            executor.execute(runnable);
        }
    }
}
