/*
 * Contract for event mappings: a name, plus tags and params that default to empty.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.event

interface IEventTranslate {
    val eventName: String?

    // 获取标签
    val tags: List<String>?
        get() = mutableListOf()

    // 获取参数名到标签的映射
    val params: Map<String, String>?
        get() = mutableMapOf()
}
