package com.ralbetec.jalnoren.base.analytics;

/**
 * Events given as an AnalyticsDataBean. An analysis that does not record them leaves the default,
 * which drops the event.
 */
public interface IMapAnalysis {

    default void recordEvent(AnalyticsDataBean bean) {
    }
}
