/*
 * Declares the reward-ad manager contract: set the game and container class, decide whether the
 * reward dialog is needed, show it, and start or stop the free-play timer.
 */
package com.ralbetec.android.game.rewardad

import com.ralbetec.android.gameengine.base.rewardad.IRewardAdDialogCallback
import android.app.Activity
import com.ralbetec.android.game.bean.SimpleGameBean

interface IGameRewardAdManager {

    /**
     * 初始化 [SimpleGameBean]
     */
    fun initGameRewardAd(
        gameBean: SimpleGameBean,
        parentCheckDialogContainerActivityClass: Class<*>
    )

    /**
     * 是否需要展示"激励广告"弹窗
     *
     * 1. 有权限（激励广告模式开启）
     * 2. 不为VIP
     * 3. 收费游戏
     * 4. 游戏时长耗尽（剩余时间为0）
     * 是（需要展示）否
     */
    fun isNeedShowRewardDialog(): Boolean

    /**
     * 检查免费游玩时长是否耗尽（没有剩余时间），并显示激励视频弹窗（如需）
     */
    fun checkAndShowRewardAdDialogIfNeed(activity: Activity): Boolean

    /**
     * Shows the dialog for the given game directly, without the eligibility checks.
     */
    fun realShowRewardAdDialog(
        gameId: String,
        callback: IRewardAdDialogCallback
    )

    /**
     * 启动激励广告计时器
     */
    fun startCountTimer(
        gameBean: SimpleGameBean,
        parentCheckDialogContainerActivityClass: Class<*>
    )

    /**
     * Cancels any pending timer task so that no dialog launch follows.
     */
    fun stopCountTimer()
}
