/*
 * Contract for the backend that actually reports analytics events, with or without create and play
 * times; SharjahAnalysisImpl forwards every record call to one.
 */
package com.ralbetec.jalnoren.analysis.sharjah;

import java.util.Map;

/**
 * 中台统计代理类
 */
public interface ISharjahProxy {

    void reportEventWithTime(String eventName, String[] pageInfo, long createTime, long playTime, Map<String, String> eventData, boolean isImmediate);

    void reportEvent(String eventName, String[] pageInfo, Map<String, String> eventData, boolean isImmediate);
}
