/*
 * Same shape as IReportListener.reportAnalytics: an event name and a string-to-string map.
 */
package com.ralbetec.android.game.interfaces;

import java.util.Map;

/**
 * 小程序事件打点交给宿主上报。
 */
public interface IReportAnalyticsListener {

    void event(String event, Map<String, String> data);
}
