package com.ralbetec.jalnoren.ad.strategy.manager.limit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Limits kept in memory for the current placement config: how often each ad unit was shown in
 * this run. A new config from the server starts them over (reset).
 */
public class AdMemoryLimitManager {
    private static volatile AdMemoryLimitManager sInstance;

    private final Map<String, Integer> unitShowCounts = new ConcurrentHashMap<>();

    public static AdMemoryLimitManager getInstance() {
        if (sInstance == null) {
            synchronized (AdMemoryLimitManager.class) {
                if (sInstance == null) {
                    sInstance = new AdMemoryLimitManager();
                }
            }
        }
        return sInstance;
    }

    public void reset() {
        unitShowCounts.clear();
    }
}
