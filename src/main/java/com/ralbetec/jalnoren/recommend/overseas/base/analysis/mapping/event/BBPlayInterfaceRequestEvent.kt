/*
 * Declares a null event name and null params; tags stay the interface's empty list.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 服务器请求数据
 */
class BBPlayInterfaceRequestEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
