package com.ralbetec.jalnoren.ad.strategy.util;

import java.util.UUID;

/**
 * Small helpers of the ad strategy.
 */
public class SDKUtil {
    /**
     * A new id for one load request (each waterfall run gets its own).
     */
    public static String createRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
