/*
 * Defines an analytics event translation with the largest map in this package, seven keys from
 * AppName to playtime paired with label_2 through label_8; getParamMapping and getName simply
 * return these properties.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 类名称：小游戏启动
 */
class MiniProgramStartupEvent : IEventTranslate {

    override val eventName: String = "启动自研小程序"

    override val params: Map<String, String> = mapOf(
        "AppName" to "label_2",
        "AppID" to "label_3",
        "Versioncode" to "label_4",
        "StartupStep" to "label_5",
        "DeviceType" to "label_6",
        "ErrorInfo" to "label_7",
        "playtime" to "label_8",
    )

    fun getParamMapping(): Map<String, String> {
        return params
    }

    fun getName(): String {
        return eventName
    }
}
