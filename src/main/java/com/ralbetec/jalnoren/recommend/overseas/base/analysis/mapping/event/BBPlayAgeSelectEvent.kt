/*
 * Event mapping with null name and params; tags fall back to the interface default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 年龄选择弹窗事件
 */
class BBPlayAgeSelectEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
