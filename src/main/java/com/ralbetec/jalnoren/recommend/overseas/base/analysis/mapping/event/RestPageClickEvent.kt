/*
 * Event mapping with null name and params; tags keep the interface's default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_休息页面点击事件
 */
class RestPageClickEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
