/*
 * Maps a card's tag text and flags to an integer code, and then maps that code to a drawable
 * resource id, where 0 means no icon. The icon step also checks Play Pass, active VIP status and
 * whether a reward ad was already watched for the package.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config

import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.google.PlayPassHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService

/**
 * 标签
 *
 */
@Retention(AnnotationRetention.SOURCE)
annotation class MarkTagConfig {
    companion object {
        const val MARK_TAG_NONE = 0
        const val MARK_TAG_HOT = 1
        const val MARK_TAG_NEW = 2
        const val MARK_TAG_RECOMMEND = 3
        const val MARK_TAG_FREE_LIMIT = 4
        const val MARK_TAG_VIP = 5
        const val MARK_TAG_REWARD = 6//激励并且vip


        /**
         * Order settles overlaps: reward needs both isReward and isVip, then free-limit, then VIP,
         * then text. Example: "新热" with all flags false gives MARK_TAG_NEW because "新" is checked
         * first, and freeLimit plus isVip gives MARK_TAG_FREE_LIMIT.
         */
        fun getMarkTagCode(
            markTag: String, freeLimit: Boolean = false,
            isVip: Boolean = false, isReward: Boolean = false
        ): Int {
            return if (isReward && isVip) {
                MARK_TAG_REWARD
            } else if (freeLimit) {
                MARK_TAG_FREE_LIMIT
            } else if (isVip) {
                MARK_TAG_VIP
            } else if (markTag.contains("新")) {
                MARK_TAG_NEW
            } else if (markTag.contains("热")) {
                MARK_TAG_HOT
            } else if (markTag.contains("荐")) {
                MARK_TAG_RECOMMEND
            } else MARK_TAG_NONE
        }

        /**
         * @param isFreeReward 是否是激励
         * @param packageIdent 用于非vip激励广告是否播放过
         */
        fun getMarkTagIcon(markTag: Int, isFreeReward: Boolean, packageIdent: String? = null): Int {
            // When isFreeReward is set, markTag is ignored and the reward badge shows only until
            // RewardAdService reports a reward for packageIdent.
            return if (isFreeReward) {//非vip，激励
                return  if(RewardAdService.hasReward(packageIdent)) 0 else R.drawable.icon_reward_free
            } else when (markTag) {
                MARK_TAG_NONE -> 0
                MARK_TAG_HOT -> R.drawable.icon_hot
                MARK_TAG_NEW -> R.drawable.icon_new
                MARK_TAG_RECOMMEND -> R.drawable.icon_recommend
                // The free-limit badge is hidden for Play Pass or active VIP users.
                MARK_TAG_FREE_LIMIT -> if (PlayPassHelper.isPlayPass()//播放通行证
                    || UserCenterHelper.getInstance().hasAnyActiveVip()
                ) 0 else R.drawable.icon_free_limit
                // The VIP badge stays for Play Pass or VIP users and also for others with no
                // reward. It hides only for a non-VIP user whose package already has a reward.
                MARK_TAG_VIP -> if (PlayPassHelper.isPlayPass()//播放通行证
                    || UserCenterHelper.getInstance().hasAnyActiveVip()
                ) R.drawable.icon_vip
                else if(RewardAdService.hasReward(packageIdent)) 0
                else R.drawable.icon_vip

                // The reward badge hides if the user has Play Pass or VIP, or if a reward was
                // already granted for packageIdent.
                MARK_TAG_REWARD -> if (PlayPassHelper.isPlayPass()//播放通行证
                    || UserCenterHelper.getInstance().hasAnyActiveVip()) 0
                else if(RewardAdService.hasReward(packageIdent)) 0
                else R.drawable.icon_reward
                else -> 0
            }
        }
    }
}
