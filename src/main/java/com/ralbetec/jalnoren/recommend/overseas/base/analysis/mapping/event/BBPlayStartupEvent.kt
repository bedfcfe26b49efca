/*
 * Event mapping with null name and params, overriding the interface's empty-map default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_启动(Startup)
 * */
class BBPlayStartupEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
