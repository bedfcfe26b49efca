/*
 * Defines an analytics event translation with a fixed event name and a map pairing five keys,
 * AppLanguage to Resource, with label_2 through label_6; getParamMapping and getName return them
 * unchanged.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 类名称：小程序分发
 */
class BBPlayMiniProgramEvent : IEventTranslate {

    override val eventName: String = "小程序分发"

    override val params: Map<String, String> = mapOf(
        "AppLanguage" to "label_2",
        "Operation" to "label_3",
        "AppID" to "label_4",
        "AppName" to "label_5",
        "Resource" to "label_6",
    )

    fun getParamMapping(): Map<String, String> {
        return params
    }

    fun getName(): String {
        return eventName
    }
}
