/*
 * Defines an analytics event translation whose map pairs six keys with label_2 through label_7,
 * starting from AppName rather than AppLanguage; the getters return the same map and name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 类名称：下载效果
 *
 */
class MiniProgramDownloadEvent : IEventTranslate {

    override val eventName: String = "下载游戏完整包"

    override val params: Map<String, String> = mapOf(
        "AppName" to "label_2",
        "AppID" to "label_3",
        "Operation" to "label_4",
        "DeviceType" to "label_5",
        "ErrorInfo" to "label_6",
        "playtime" to "label_7",
    )

    fun getParamMapping(): Map<String, String> {
        return params
    }

    fun getName(): String {
        return eventName
    }
}
