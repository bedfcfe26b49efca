package com.jalnoren.color.utils.thread;

/**
 * Describe: 自定义runnable
 */
public abstract class KidsRunnable implements Runnable {

    // Appended to "KidsPool-" as the worker thread's name while this runnable executes
    private String poolName;

    /**
     * A null or empty name leaves the worker thread's name unchanged.
     */
    public KidsRunnable(String name) {
        poolName = name;
    }

    public String getPoolName() {
        return poolName;
    }
}
