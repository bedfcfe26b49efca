/*
 * Event mapping whose name and params are both null, leaving tags at the interface's empty
 * default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_播放详情页(VideoPlayPage)
 */
class BBPlayVideoPlayPageEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
