/*
 * Declares the game-scene reward operations used by the scene dialog activity: showing the reward,
 * querying pending reward and showing state, clearing a package, and starting a host process.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller

import androidx.fragment.app.FragmentActivity
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.params.GameRewardParam

interface IGameSceneReward {
    fun hasPendingReward(packageIdent: String): Boolean
    fun isShowing(): Boolean
    fun clearPackage(packageIdent: String)

    /**
     * 展示奖励弹窗
     */
    fun showReward(activity: FragmentActivity, gameParam: GameRewardParam)

    fun startHostProcess(
        processName: String,
        hostActivityName: String?,
        ident: String?,
        id: String?
    )
}
