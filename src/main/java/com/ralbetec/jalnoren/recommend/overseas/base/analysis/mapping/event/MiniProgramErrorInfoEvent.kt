/*
 * Defines an analytics event translation with a fixed name and a map pairing AppName, AppID,
 * Versioncode, ErrorType and ErrorInfo with label_2 through label_6, returned as they are by the
 * getters.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 类名称：自研小程序运行错误
 */
class MiniProgramErrorInfoEvent : IEventTranslate {

    override val eventName: String = "自研小程序运行错误"

    override val params: Map<String, String> = mapOf(
        "AppName" to "label_2",
        "AppID" to "label_3",
        "Versioncode" to "label_4",
        "ErrorType" to "label_5",
        "ErrorInfo" to "label_6",
    )

    fun getParamMapping(): Map<String, String> {
        return params
    }

    fun getName(): String {
        return eventName
    }
}
