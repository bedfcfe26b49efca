package com.ralbetec.android.gameengine.base.tryplay

/**
 * 试玩服务接口。
 */
interface ITryPlayService {

    /**
     * 试玩功能是否启用。
     */
    fun isTryPlayEnabled(): Boolean

    /**
     * 当前用户是否可以试玩指定游戏。
     */
    fun canTryPlay(gameId: String): Boolean

    /**
     * 指定游戏的试玩时长是否已消耗完毕。
     */
    fun isTryPlayOver(gameId: String): Boolean

    /**
     * 试玩时长配置。
     */
    fun getTryPlayDuration(): Long

    /**
     * 获取指定游戏剩余试玩时长。
     */
    fun getTryPlayRemaining(gameId: String): Long

    /** 重置试玩计数 */
    fun resetTryPlay(gameId: String)

    /**
     * 显示试玩弹窗。
     */
    fun showTryPlayDialog(gameId: String, callback: ITryPlayDialogCallback)
}
