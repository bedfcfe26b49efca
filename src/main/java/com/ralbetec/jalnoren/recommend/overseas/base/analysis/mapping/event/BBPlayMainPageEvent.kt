/*
 * Event mapping that leaves name and params null instead of the empty-map default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_主页面(MainPage)
 */
class BBPlayMainPageEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
