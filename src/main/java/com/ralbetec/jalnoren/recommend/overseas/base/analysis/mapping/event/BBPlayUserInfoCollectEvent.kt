/*
 * Null name and params override the interface's empty-map default; tags remain empty by default.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_用户信息收集页弹窗
 */
class BBPlayUserInfoCollectEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
