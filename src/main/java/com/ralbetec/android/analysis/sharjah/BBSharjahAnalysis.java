package com.ralbetec.android.analysis.sharjah;

import java.util.UUID;

/**
 * The Sharjah analysis module. A session starts with the process: its id is made on first use and
 * stays the same until the process ends.
 */
public class BBSharjahAnalysis {

    private static volatile String currentSessionId;

    public static String getCurrentSessionId() {
        if (currentSessionId == null) {
            synchronized (BBSharjahAnalysis.class) {
                if (currentSessionId == null) {
                    currentSessionId = UUID.randomUUID().toString();
                }
            }
        }
        return currentSessionId;
    }
}
