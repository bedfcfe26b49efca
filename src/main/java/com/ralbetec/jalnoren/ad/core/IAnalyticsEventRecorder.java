package com.ralbetec.jalnoren.ad.core;

import java.util.Map;

/**
 * Where the ad core sends its analytics events; the app supplies it through AdConfig.
 */
public interface IAnalyticsEventRecorder {
    void calculateEvent(String eventKey);

    void recordEvent(String eventKey);

    void reportEventDataToSharjah(String eventPage, Map<String, String> keyValues);

    void startTrack(String eventKey, Map<String, String> keyValues);

    void calculateEvent(String eventKey, String value);

    void recordEvent(String eventKey, String value);

    void calculateEvent(String eventKey, String key, String value);

    void recordEvent(String eventKey, String key, String value);
}
