/*
 * Defines an analytics event translation whose map pairs four keys, AppName, AppID, Page and
 * Operation, with label_2 through label_5; getParamMapping and getName expose the same map and
 * name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 类名称：自研小程序功能点击
 */
class MiniProgramFunctionEvent:IEventTranslate {
    override val eventName: String = "自研小程序功能点击"
    override val params: Map<String, String> = mapOf(
        "AppName" to "label_2",
        "AppID" to "label_3",
        "Page" to "label_4",
        "Operation" to "label_5",
    )

    fun getParamMapping(): Map<String, String> {
        return params
    }

    fun getName(): String {
        return eventName
    }
}
