package com.ralbetec.jalnoren.base.thread;

import java.util.concurrent.Future;

/**
 * Handle of a task given to the thread manager; dispose cancels it if it has not run yet.
 */
public class TaskDisposable {

    private final Future<?> future;

    public TaskDisposable(Future<?> future) {
        this.future = future;
    }

    public void dispose() {
        future.cancel(false);
    }
}
