/*
 * Maps this event to a null name and null params, overriding the empty-map default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay 推送消息上报展示和点击
 */
class BBPlayGooglePushEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
