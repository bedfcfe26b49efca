/*
 * Event mapping with null name and params, overriding the interface's empty-map default value.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_子包游戏事件错误信息事件
 */
class PackageGameErrorInfoEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
