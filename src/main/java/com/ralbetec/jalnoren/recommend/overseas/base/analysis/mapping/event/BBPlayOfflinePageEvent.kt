/*
 * Event mapping with null name and params; only tags keep their interface default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_下载中心页面
 */
class BBPlayOfflinePageEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
