package com.ralbetec.jalnoren.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Named thread pools for the base library.
 */
public class ThreadUtil {

    /**
     * A pool of at most maxSize threads named name-1, name-2... A negative coreSize keeps no idle
     * thread: all maxSize threads stop after 60 seconds without work.
     */
    public static ExecutorService createThreadPool(int coreSize, int maxSize, final String name) {
        boolean noCore = coreSize < 0;
        int core = noCore ? maxSize : Math.min(coreSize, maxSize);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(core, maxSize, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + count.incrementAndGet());
            }
        });
        executor.allowCoreThreadTimeOut(noCore);
        return executor;
    }
}
