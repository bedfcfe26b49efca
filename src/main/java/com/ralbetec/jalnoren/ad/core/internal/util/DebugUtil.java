package com.ralbetec.jalnoren.ad.core.internal.util;

/**
 * Debug settings of the ad core.
 */
public class DebugUtil {
    /**
     * The AdMob test device id of a debug run (AdmobProvider adds it to the configured test
     * devices when it is longer than 3 characters); null in a normal run.
     */
    public static String admobTestId;
}
