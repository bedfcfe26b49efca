/*
 * Event mapping with null name and params; tags use the interface default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 弹窗(Window)
 * */
class BBPlayWindowEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
