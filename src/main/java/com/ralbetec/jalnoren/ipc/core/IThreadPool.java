/*
 * Contract for running a task now, or later after the given time.
 */
package com.ralbetec.jalnoren.ipc.core;

public interface IThreadPool {
    void run(Runnable runnable);

    void delay(Runnable runnable, long time);
}
