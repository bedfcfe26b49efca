package com.ralbetec.android.util;

import android.os.SystemClock;

/**
 * Tells a repeated tap on the same id within the interval from a fresh one.
 */
public class DisableQuickClick {

    private static final long DEFAULT_INTERVAL = 500L;

    private int lastId;
    private long lastTime;

    public boolean check(int id) {
        return check(id, DEFAULT_INTERVAL);
    }

    /**
     * False for the same id again within interval ms; true otherwise, and the tap is remembered.
     */
    public boolean check(int id, long interval) {
        long now = SystemClock.elapsedRealtime();
        if (id == lastId && lastTime != 0 && now - lastTime < interval) {
            return false;
        }
        lastId = id;
        lastTime = now;
        return true;
    }
}
