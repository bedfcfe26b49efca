/*
 * Defines an analytics event translation whose map pairs five keys, from AppName to DeviceType,
 * with label_2 through label_6, so playtime falls on label_5 here; the getters return these
 * values.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 类名称：小游戏时长
 */
class MiniProgramPlayTimeEvent : IEventTranslate {

    override val eventName: String = "自研小程序时长"

    override val params: Map<String, String> = mapOf(
        "AppName" to "label_2",
        "AppID" to "label_3",
        "Versioncode" to "label_4",
        "playtime" to "label_5",
        "DeviceType" to "label_6",
    )

    fun getParamMapping(): Map<String, String> {
        return params
    }

    fun getName(): String {
        return eventName
    }
}
