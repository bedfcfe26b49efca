/*
 * Null event name and params; tags come from the interface getter as an empty list.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_设置(Setting)
 * */
class BBPlaySettingEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
