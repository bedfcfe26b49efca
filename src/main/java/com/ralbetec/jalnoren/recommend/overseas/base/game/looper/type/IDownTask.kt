/*
 * Contract for a startable, pausable, removable and cancellable task; pause's interrupted flag
 * defaults to false.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.looper.type

interface IDownTask {
    /**
     * 开始
     */
    fun start()

    /**
     * 暂停
     */
    fun pause(interrupted: Boolean = false)

    /**
     * 移除
     */
    fun remove()

    /**
     * 停止
     */
    fun cancel()
}
