package com.ralbetec.android.game.tryplay

import com.ralbetec.android.gameengine.base.tryplay.ITryPlayDialogCallback
import android.app.Activity

/**
 * 试玩接口
 *
 */
interface ITryPlayManager {
    /**
     * 初始化方法
     *
     * @param gameId 游戏ID
     * @param parentCheckDialogContainerActivityClass 容器类
     */
    fun init(
        gameId: String,
        parentCheckDialogContainerActivityClass: Class<*>,
    )

    /**
     * 是否需要显示试玩弹窗
     *
     * @return 是true
     */
    fun isNeedShowTryPlayDialog(): Boolean

    /**
     * 是否是试玩
     *
     * @param gameId 游戏ID
     * @return 是true
     */
    fun isTryGame(gameId: String): Boolean

    /**
     * 检查是否需要显示试玩弹窗，需要就显示
     *
     * @return 显示了返回true，否则false
     */
    fun checkAndShowTryPlayDialogIfNeed(activity: Activity): Boolean

    /**
     * 实际显示试玩弹窗
     *
     * @param gameId 游戏ID
     * @param callback 试玩逻辑回调
     */
    fun realShowTryPlayDialog(
        gameId: String,
        callback: ITryPlayDialogCallback,
    )

    /**
     * 开始记录试玩时长
     */
    fun startCountTimer()

    /**
     * 停止记录试玩时长
     */
    fun stopCountTimer()
}
