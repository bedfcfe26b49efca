package com.ralbetec.android.game.tryplay

import com.ralbetec.android.gameengine.base.tryplay.ITryPlayDialogCallback

/**
 * 试玩业务扩展接口
 *
 */
interface ITryPlayService {
    /**
     * 配置是否是试玩
     *
     * @param gameId 游戏ID
     * @return true试玩
     */
    fun isTryPlay(gameId: String): Boolean

    /**
     * 配置试玩可用时长，单位秒
     *
     * @param gameId 游戏ID
     * @return 可用时长
     */
    fun getAvailableTime(gameId: String): Long

    /**
     * 会员
     *
     * @return 会员true
     */
    fun isVipMember(): Boolean

    /**
     * 配置计入试玩的阈值，单位秒
     *
     * @return 阈值
     */
    fun getTryPlayThreshold(): Long

    /**
     * 是否试玩过
     *
     * @param gameId 游戏ID
     * @return 试玩过true
     */
    fun isGameTried(gameId: String): Boolean

    /**
     * 设置该游戏已经试玩过
     *
     * @param gameId 游戏ID
     */
    fun setGameTried(gameId: String)

    /**
     * 显示试玩弹窗
     *
     * @param gameId 游戏ID
     * @param callback 试玩弹窗回调，取消或确认
     */
    fun showTryPlayDialog(
        gameId: String,
        callback: ITryPlayDialogCallback,
    )

    /**
     * 试玩弹窗消失的回调
     *
     * @param gameId 游戏ID
     */
    fun dismissTryPlayDialog(gameId: String)
}
