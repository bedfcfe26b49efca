/*
 * Null name and params; readers get null here rather than an empty map.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * 网络检测
 */
class BBPlayNetworkEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
