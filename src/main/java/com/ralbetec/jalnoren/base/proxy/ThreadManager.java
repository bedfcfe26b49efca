/*
 * Static facade that schedules Runnables on the thread module registered as "SDK_ThreadManager",
 * falling back to ThreadManagerImpl.getInstance() when none is registered. Each call resolves the
 * implementation afresh and returns its TaskDisposable. Overloads without a TimeUnit treat the
 * delay as milliseconds.
 */
package com.ralbetec.jalnoren.base.proxy;

import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.base.modules.IThreadManager;
import com.ralbetec.jalnoren.base.thread.TaskDisposable;
import com.ralbetec.jalnoren.base.thread.impl.ThreadManagerImpl;

import java.util.concurrent.TimeUnit;

public class ThreadManager {

    /**
     * Looked up on every call, so a module registered later takes over the tasks submitted after
     * it.
     */
    static IThreadManager getThreadImpl() {
        IThreadManager threadImpl = ModuleManager.getModule("SDK_ThreadManager", IThreadManager.class);
        return threadImpl == null ? ThreadManagerImpl.getInstance() : threadImpl;
    }

    public static TaskDisposable run(Runnable runnable) {
        return getThreadImpl().run(runnable);
    }

    public static TaskDisposable delay(Runnable runnable, long delay) {
        // For example, delay(task, 500) requests a 500 millisecond delay.
        return getThreadImpl().delay(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public static TaskDisposable delay(Runnable runnable, long delay, TimeUnit unit) {
        return getThreadImpl().delay(runnable, delay, unit);
    }

    public static TaskDisposable runComputation(Runnable runnable) {
        return getThreadImpl().runComputation(runnable);
    }

    public static TaskDisposable delayComputation(Runnable runnable, long delay) {
        // The computation and IO variants use the same millisecond default.
        return getThreadImpl().delayComputation(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public static TaskDisposable delayComputation(Runnable runnable, long delay, TimeUnit unit) {
        return getThreadImpl().delayComputation(runnable, delay, unit);
    }

    public static TaskDisposable runIO(Runnable runnable) {
        return getThreadImpl().runIO(runnable);
    }

    public static TaskDisposable delayIO(Runnable runnable, long delay) {
        return getThreadImpl().delayIO(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public static TaskDisposable delayIO(Runnable runnable, long delay, TimeUnit unit) {
        return getThreadImpl().delayIO(runnable, delay, unit);
    }
}
