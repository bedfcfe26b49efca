/*
 * Thread module contract that ThreadManager resolves: three scheduling targets (general,
 * computation, IO), each in an immediate and a delayed form, all returning a TaskDisposable
 * handle.
 */
package com.ralbetec.jalnoren.base.modules;

import com.ralbetec.jalnoren.base.thread.TaskDisposable;

import java.util.concurrent.TimeUnit;

/**
 * 线程对外接口
 *
 */
public interface IThreadManager {
    TaskDisposable run(Runnable runnable);
    TaskDisposable delay(Runnable runnable, long delay, TimeUnit unit);
    TaskDisposable runComputation(Runnable runnable);
    TaskDisposable delayComputation(Runnable runnable, long delay, TimeUnit unit);
    TaskDisposable runIO(Runnable runnable);
    TaskDisposable delayIO(Runnable runnable, long delay, TimeUnit unit);
}
