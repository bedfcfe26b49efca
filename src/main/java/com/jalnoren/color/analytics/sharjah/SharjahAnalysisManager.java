/*
 * Sets up a singleton whose one instance the holder class creates lazily on first load.
 */
package com.jalnoren.color.analytics.sharjah;

public class SharjahAnalysisManager {

    private SharjahAnalysisManager() {}

    private static class SingletonHolder {
        public static final SharjahAnalysisManager INSTANCE = new SharjahAnalysisManager();
    }
}
