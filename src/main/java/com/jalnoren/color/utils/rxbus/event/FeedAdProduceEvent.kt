/*
 * Event carrying a flag that markShown sets once and never clears.
 */
package com.jalnoren.color.utils.rxbus.event

/**
 * @des Feed广告生产事件
 */
class FeedAdProduceEvent {

    internal var isShown = false

    fun markShown() {
        isShown = true
    }

    fun isShown() = isShown

}
