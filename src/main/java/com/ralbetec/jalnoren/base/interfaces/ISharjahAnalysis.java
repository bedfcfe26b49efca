package com.ralbetec.jalnoren.base.interfaces;

import com.ralbetec.jalnoren.base.analytics.IMapAnalysis;

import java.util.Map;

/**
 * 功能描述：自定义统计接口
 */

public interface ISharjahAnalysis extends IMapAnalysis {
    /**
     * 记录事件
     * @param event     事件名称
     * @param params    参数
     */
    void recordEventImmediateWidthTime(String event, long startTime, long endTime, Map<String, String> params);

    /**
     * 记录事件
     * @param event     事件名称
     * @param keys      参数键
     * @param params    参数
     */
    void recordEventImmediateWidthTime(String event, String [] keys, long startTime, long endTime, Map<String, String> params);

    /**
     * 记录事件
     * @param event     事件名称
     * @param params    参数
     */
    void recordEventWidthTime(String event, long startTime, long endTime, Map<String, String> params);

    /**
     * 记录事件
     * @param event     事件名称
     * @param keys      参数键
     * @param params    参数
     */
    void recordEventWidthTime(String event, String [] keys, long startTime, long endTime, Map<String, String> params);

    /**
     * 立即记录事件
     *
     * @param event 事件名称
     */
    void recordEventImmediate(String event, Map<String, String> params);

    /**
     * 立即记录事件
     *
     * @param event 事件名称
     * @param keys  参数键
     */
    void recordEventImmediate(String event, String[] keys, Map<String, String> params);

    /**
     * 记录事件
     *
     * @param event 事件名称
     */
    void recordEvent(String event, Map<String, String> params);

    /**
     * 记录事件
     *
     * @param event 事件名称
     * @param keys  参数键
     */
    void recordEvent(String event, String[] keys, Map<String, String> params);
}
