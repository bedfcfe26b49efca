/*
 * Null name and params; tags come from the interface as a fresh empty list.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_子包游戏功能事件
 */
class PackageGameFunctionEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
