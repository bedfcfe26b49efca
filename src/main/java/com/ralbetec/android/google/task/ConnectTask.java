/*
 * Holds one Runnable; after clearTask, getTask returns null.
 */
package com.ralbetec.android.google.task;

public class ConnectTask {

    private Runnable task;

    public ConnectTask(Runnable task) {
        this.task = task;
    }

    public Runnable getTask() {
        return task;
    }

    public void clearTask() {
        task = null;
    }
}
