package com.ralbetec.jalnoren.ad.core;

/**
 * Logs the placement-config request milestones (request, success, cache used).
 */
public interface IThirdAnalyticsEventRecorder {
    void logEvent(String event);
}
