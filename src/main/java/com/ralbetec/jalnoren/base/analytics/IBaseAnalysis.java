package com.ralbetec.jalnoren.base.analytics;

/**
 * Events given by name, with up to two tags. An analysis that does not record them leaves the
 * defaults, which drop the event.
 */
public interface IBaseAnalysis {

    default void recordEvent(String eventId) {
    }

    default void recordEvent(String eventId, String tag) {
    }

    default void recordEvent(String eventId, String tag1, String tag2) {
    }
}
