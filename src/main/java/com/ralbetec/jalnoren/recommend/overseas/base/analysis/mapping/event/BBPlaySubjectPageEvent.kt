/*
 * Declares null name and params; tags default to a fresh empty list on each read.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_专题页
 */
class BBPlaySubjectPageEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
