/*
 * Event mapping with null name and params; tags keep the interface's fresh empty list.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_标签切换(TabClick)
 * */
class BBPlayTabClickEvent : IEventTranslate{
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
