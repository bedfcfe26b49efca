package com.ralbetec.android.gameengine.base.tryplay

/**
 * 试玩管理接口。
 */
interface ITryPlayManager {

    /**
     * 启动试玩计时。
     */
    fun startTryPlay()

    /**
     * 暂停试玩计时。
     */
    fun stopTryPlay()

    /**
     * 当前是否处于试玩计时中。
     */
    fun isTryPlaying(): Boolean
}
