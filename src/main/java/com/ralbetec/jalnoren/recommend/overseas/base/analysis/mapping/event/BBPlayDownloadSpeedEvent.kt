/*
 * Defines an analytics event translation: a fixed event name and a map pairing six parameter keys,
 * from AppLanguage to averageSpeed, with label_2 through label_7; both getters return these same
 * values.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 类名称：下载速度事件
 */
class BBPlayDownloadSpeedEvent : IEventTranslate {

    override val eventName: String = "下载自研小程序网络状况"

    override val params: Map<String, String> = mapOf(
        "AppLanguage" to "label_2",
        "Operation" to "label_3",
        "AppID" to "label_4",
        "minSpeed" to "label_5",
        "maxSpeed" to "label_6",
        "averageSpeed" to "label_7",
    )

    fun getParamMapping(): Map<String, String> {
        return params
    }

    fun getName(): String {
        return eventName
    }
}
