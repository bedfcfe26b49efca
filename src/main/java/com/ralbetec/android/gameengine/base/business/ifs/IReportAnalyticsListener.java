package com.ralbetec.android.gameengine.base.business.ifs;

import java.util.Map;

/**
 * 事件打点监听
 */
public interface IReportAnalyticsListener {


    /**
     * 事件打点监听
     *
     * @param eventNameKey 事件标识
     * @param map          事件参数
     */
    void onReportEvent(String eventNameKey, Map map);
}
