/*
 * Event data can arrive as a single string, a list or a map, and both calls carry a system string.
 */
package com.ralbetec.android.game.adapter.analysis;

import java.util.List;
import java.util.Map;

/**
 * 小程序的统计上报（宿主实现）。
 */
public interface IAnalaysisService {

    void eventAnalyse(String system, String eventId, String singleData, List<String> arrayData, Map<String, Object> mapData);

    void pageChangeAnalyse(String system, String pageName);
}
