/*
 * Event mapping whose name and params are null rather than empty, unlike the interface default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_離線頁面
 */
class VideoOfflinePageEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
