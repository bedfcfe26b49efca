/*
 * Declares per-package reward operations: showing the reward dialog for a GameRewardParam, marking
 * or revoking a reward, and checking rewarded or pending state. clearPackage removes a package's
 * mark.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller

import androidx.fragment.app.FragmentActivity
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.params.GameRewardParam

interface IGameReward {
    /**
     * 是否已经对指定ident奖励
     */
    fun isRewarded(packageIdent: String): Boolean

    fun revoke(packageIdent: String)

    /**
     * 是否有奖励待领取
     */
    fun hasPendingReward(packageIdent: String): Boolean

    /**
     * 移除标识
     */
    fun clearPackage(packageIdent: String)

    /**
     * 展示奖励弹窗
     */
    fun showReward(activity: FragmentActivity, gameParam: GameRewardParam)

    /**
     * 标记为已经完成奖励
     */
    fun markRewarded(packageIdent: String)
}
