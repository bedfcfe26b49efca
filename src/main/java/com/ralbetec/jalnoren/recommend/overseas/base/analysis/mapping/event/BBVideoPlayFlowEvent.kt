/*
 * Event mapping with null name and params; tags use the interface default empty list.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_播放流上报
 */
class BBVideoPlayFlowEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
