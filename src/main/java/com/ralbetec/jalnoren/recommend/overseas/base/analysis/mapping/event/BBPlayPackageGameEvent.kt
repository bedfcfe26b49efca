/*
 * Same shape as its siblings: null name, null params, default empty tags.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

/**
 * BBPlay_子包游戏事件
 */
class BBPlayPackageGameEvent : IEventTranslate {
    override val eventName: String? = null
    override val params: Map<String, String>? = null
}
