package com.ralbetec.jalnoren.analysis.interfaces;

import com.ralbetec.jalnoren.base.analytics.IAnalysis;

import java.util.Map;

/**
 * GrowingIO接口API接口
 */
public interface IGrowingIOAnalysis extends IAnalysis {

    /**
     * 追踪自定义事件
     *
     * @param eventId 自定义事件id
     */
    void onTrack(String eventId);

    /**
     * 追踪自定义事件并自定义变量
     *
     * @param eventId 自定义事件id
     * @param key     自定义事件key
     * @param value   自定义事件value
     */
    void onTrack(String eventId, String key, String value);

    /**
     * 追踪自定义事件并自定义变量
     *
     * @param eventId 自定义事件id
     * @param map     自定义事件携带的变量键值对
     */
    void onTrackWithMap(String eventId, Map<String, String> map);

    /**
     * 设置访客属性
     *
     * @param map 访客属性
     */
    void onEvar(Map<String, String> map);

    /**
     * 设置人群属性
     *
     * @param map 人群属性
     */
    void setPeopleVariable(Map<String, String> map);

    /**
     * 设置用户id
     *
     * @param userId 用户id
     */
    void onSetUserId(String userId);

    /**
     * 清除用户id
     */
    void onClearUserId();

    /**
     * 访客属性
     *
     * @param map
     */
    void setVisitor(Map<String, String> map);

}
