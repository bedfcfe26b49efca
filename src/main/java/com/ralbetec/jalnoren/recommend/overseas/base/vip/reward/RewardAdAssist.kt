/*
 * Tracks rewarded-ad unlocks per package in the named SpUtil store "vip_ad_reward", which is
 * opened lazily on first use. Allowed counts come from GlobalConfig. Used counts are stored under
 * the bare package ident. Flags are stored under keys built from a prefix and the ident, and
 * reward flags also add a position. incrementRewardCount raises the used count that both
 * remaining-reward checks compare against.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward

import com.ralbetec.android.base.util.L
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig

class RewardAdAssist {
    private val spLazy = lazy { createSp() }
    private val sp by spLazy

    companion object {
        private const val TAG = "【激励】RewardAdAssist"
        private const val SP_KEY_PREFIX_HAS_REWARD_AD = "(REWARD)"

        private const val SP_KEY_PREFIX_HAS_CLAIMED_RIGHTS_NOTIFY = "(RewardRightsNotify)"
    }

    private fun createSp(): SpUtil {
        return SpUtil.getNamed("vip_ad_reward")
    }

    /**
     * 是否还有激励次数
     */
    fun hasRemainingRewards(packageIdent: String): Boolean {
        // When the config or the package is absent, the allowed count is 0 and the result is
        // false; with 3 allowed, 2 used gives true and 3 used gives false.
        val rewardTimes = GlobalConfig.getOverseasUnlockPackageTimesConfig()?.unLockTimesMap?.get(packageIdent) ?: 0
        return rewardTimes > sp.getInt(packageIdent, 0)
    }

    /**
     * 剩余可用激励次数
     */
    fun getRemainingRewards(packageIdent: String): Int {
        val rewardedTimes = sp.getInt(packageIdent, 0)
        val configTimes = GlobalConfig.getOverseasUnlockPackageTimesConfig()?.unLockTimesMap?.get(packageIdent)
        val totalRewardableTimes = if (configTimes != null) {
            L.d(TAG, "全局配置中获取到 $packageIdent 配置的可用激励广告次数为 $configTimes ")
            configTimes
        } else {
            L.d(TAG, "全局配置中未获取到 $packageIdent 配置的可用激励广告次数 ")
            0
        }
        L.d(TAG, "$packageIdent 设备已记录使用激励广告的次数为 $rewardedTimes ")
        // The result is clamped at zero, so 2 allowed with 5 recorded returns 0 rather than -3.
        return if (totalRewardableTimes >= rewardedTimes) totalRewardableTimes - rewardedTimes else 0
    }

    /**
     * 激励加一
     */
    fun incrementRewardCount(packageIdent: String) {
        // With nothing recorded, the count starts from 0, so the first call stores 1.
        val rewardedTimes = sp.getInt(packageIdent, 0)
        sp.putInt(packageIdent, rewardedTimes + 1)
    }

    // 标记相关逻辑
    /**
     * 是否有激励标记
     * 注意：支持传入版块名，会拼接到标记的 key 中
     */
    fun hasRewardFlag(packageIdent: String?, postion: String? = "home"): Boolean {
        return if (packageIdent == null) {
            false
        } else {
            // A null position is interpolated as the text "null": ident "vip1" gives
            // "(REWARD)vip1home" by default and "(REWARD)vip1null" for null.
            val keyName = "$SP_KEY_PREFIX_HAS_REWARD_AD${packageIdent}${postion}"
            // Only the key's presence is checked, not the stored value, so the flag counts as set
            // until clearRewardFlag removes it.
            sp.contains(keyName)
        }
    }

    /**
     * 设置激励标记
     * 注意：支持传入版块名，会拼接到标记的 key 中
     */
    fun setRewardFlag(packageIdent: String, postion: String? = "home") {
        // Pass the same ident and position as hasRewardFlag and clearRewardFlag, otherwise they
        // use different keys.
        val keyName = "$SP_KEY_PREFIX_HAS_REWARD_AD${packageIdent}${postion}"
        sp.putBoolean(keyName, true)
    }

    /**
     * 清除激励标记
     * 注意：支持传入版块名，会拼接到标记的 key 中
     */
    fun clearRewardFlag(packageIdent: String, postion: String? = "home") {
        val keyName = "$SP_KEY_PREFIX_HAS_REWARD_AD${packageIdent}${postion}"
        sp.remove(keyName)
    }

    /**
     * 判断是否需要激励解锁
     */
    fun needsReward(packageIdent: String): Boolean {
        val config = GlobalConfig.getAdUnlockPackageConfig()
        // Returns false when the ad-unlock config is missing; otherwise needReward decides.
        return config != null && config.needReward(packageIdent)
    }

    /**
     * 全局配置中是否配置了该包的激励次数
     */
    fun hasUnlockTimes(packageIdent: String): Boolean {
        val unlockTimesMap = GlobalConfig.getOverseasUnlockPackageTimesConfig()?.unLockTimesMap
        // Returns true even for a configured count of 0, since only the key's presence matters.
        return unlockTimesMap != null && unlockTimesMap.containsKey(packageIdent)
    }

    /**
     * 是否已通知获得激励
     */
    fun hasRewardRightsNotify(packageIdent: String): Boolean {
        val keyName = "$SP_KEY_PREFIX_HAS_CLAIMED_RIGHTS_NOTIFY${packageIdent}"
        // The key has no position part, so one notify mark covers the whole package.
        return sp.contains(keyName)
    }

    /**
     * 设置已通知获得激励（设置标记）
     */
    fun setRewardRightsNotify(packageIdent: String) {
        val keyName = "$SP_KEY_PREFIX_HAS_CLAIMED_RIGHTS_NOTIFY${packageIdent}"
        sp.putBoolean(keyName, true)
    }

    /**
     * 清除已通知获得激励
     */
    fun clearRewardRightsNotify(packageIdent: String) {
        val keyName = "$SP_KEY_PREFIX_HAS_CLAIMED_RIGHTS_NOTIFY${packageIdent}"
        sp.remove(keyName)
    }
}
