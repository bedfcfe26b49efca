/*
 * Singleton that runs each task on one of two pools and wraps the resulting Future in a
 * TaskDisposable. run and runIO both submit to the cached ioPool, while runComputation uses the
 * fixed pool. The delayed variants first wait on the single scheduler thread, which then hands the
 * task to the chosen pool.
 */
package com.ralbetec.jalnoren.base.thread.impl;

import com.ralbetec.jalnoren.base.modules.IThreadManager;
import com.ralbetec.jalnoren.base.thread.TaskDisposable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Default thread manager: a cached pool for plain and IO work, a pool of one thread per CPU for
 * computation, and a scheduler for the delays.
 */
public class ThreadManagerImpl implements IThreadManager {

    private static final ThreadManagerImpl instance = new ThreadManagerImpl();

    private final ExecutorService ioPool = Executors.newCachedThreadPool();

    /**
     * Keeps at least two threads, even on a one-CPU device; with eight cores it has eight.
     */
    private final ExecutorService computationPool =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public static ThreadManagerImpl getInstance() {
        return instance;
    }

    /**
     * The TaskDisposable wraps the scheduled hand-off, not the task itself. dispose stops it only
     * while the delay is still running; once the task is in the pool it can no longer be cancelled
     * through it. The scheduler thread never runs the task, so a long task cannot hold back other
     * delays.
     */
    private TaskDisposable delayOn(ExecutorService pool, Runnable runnable, long delay, TimeUnit unit) {
        return new TaskDisposable(scheduler.schedule(() -> pool.execute(runnable), delay, unit));
    }

    @Override
    public TaskDisposable run(Runnable runnable) {
        return new TaskDisposable(ioPool.submit(runnable));
    }

    @Override
    public TaskDisposable delay(Runnable runnable, long delay, TimeUnit unit) {
        return delayOn(ioPool, runnable, delay, unit);
    }

    @Override
    public TaskDisposable runComputation(Runnable runnable) {
        return new TaskDisposable(computationPool.submit(runnable));
    }

    @Override
    public TaskDisposable delayComputation(Runnable runnable, long delay, TimeUnit unit) {
        return delayOn(computationPool, runnable, delay, unit);
    }

    @Override
    public TaskDisposable runIO(Runnable runnable) {
        return new TaskDisposable(ioPool.submit(runnable));
    }

    @Override
    public TaskDisposable delayIO(Runnable runnable, long delay, TimeUnit unit) {
        return delayOn(ioPool, runnable, delay, unit);
    }
}
