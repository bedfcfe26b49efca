/*
 * Leaves name and params null, so only the interface's default empty tags list is non-null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_看呀Tab页面(WatchPage)
 */
class BBPlayWatchPageEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
