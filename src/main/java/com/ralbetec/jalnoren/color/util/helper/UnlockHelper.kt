/*
 * Decides whether products and components are unlocked by combining a per-product in-app flag, the
 * paid-user state and time-limited reward unlocks. saveRewardUnlock stores the current time under
 * CommonRewardUnlockItem, with the component id as suffix. getRewardRemainingSeconds and
 * isComponentUnlocked later read that stamp and compare its age with AppGlobal.getUnlockMillis for
 * the module type. isProductUnlocked uses only BBGraftManager's VIP state when
 * GraftColoringPao.isOtherApp() is true.
 */
package com.ralbetec.jalnoren.color.util.helper

import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.service.coloring.api.pay.GooglePayPao
import com.ralbetec.jalnoren.graft.BBGraftManager
import java.util.concurrent.TimeUnit

/**
 * 解锁辅助器
 */
object UnlockHelper {
    
    /** 获取奖励解锁剩余时间，返回秒数 */
    @JvmStatic
    fun getRewardRemainingSeconds(compId: String, moduleType: String?): Long {
        val prevTime: Long? = SpCacheUtils.get(SpKey.CommonRewardUnlockItem, compId)
        // A stored 0 means this id has no reward stamp, so no time remains.
        if (prevTime == 0L) return 0
        val now = System.currentTimeMillis()
        val diffMillis = now - prevTime!!
        // A stamp in the future, for example after the clock is set back, also yields 0 seconds.
        if (diffMillis <= 0) return 0
        val expiredMillis = AppGlobal.getUnlockMillis(moduleType)
        // Example: with a 3_600_000 ms window and a stamp 600_000 ms old, (3_600_000 - 600_000) /
        // 1000 gives 3000 seconds. toSeconds truncates, so less than one second left reads as 0.
        if (diffMillis >= 0 && diffMillis < expiredMillis) {//剩余时间
            return TimeUnit.MILLISECONDS.toSeconds(expiredMillis - diffMillis)
        }
        //0秒说明奖励已经过期
        return 0
    }
    
    /** 指定商品和组件 id 是否解锁？ */
    @JvmStatic
    fun isUnlockedFor(product: String, compId: String): Boolean =
        isProductMatch(product) && isCurrentUnlockComp(compId)
    
    /** 当前解锁的组件 id 是否匹配的上？ */
    @JvmStatic
    fun isCurrentUnlockComp(compId: String): Boolean =
        AppGlobal.get<String>(AppGlobal.Keys.unlockCompId) == compId
    
    /** 商品是否已解锁？ */
    @JvmStatic
    fun isProductUnlocked(product: String): Boolean {
        if (GraftColoringPao.isOtherApp()) {
            return BBGraftManager.getInstance().isVip()
        } else {
            // Outside the other-app case, either the product-level flag or a paid user unlocks the
            // product.
            val inAppUnlock: Boolean = SpCacheUtils.get(SpKey.InAppUnlock, product)
            //google 支付
            return inAppUnlock || GooglePayPao.isPaidUser()
        }
    }
    
    /** 组件 id 是否解锁？ */
    @JvmStatic
    fun isComponentUnlocked(
        product: String,
        compId: String?,
        moduleType: String? = null,
        isReward: Boolean = true
    ): Boolean {
        // The checks run in order: product flag, paid user, then the reward window. The first one
        // that is true unlocks, and false comes back only when all of them fail.
        val inAppUnlock: Boolean = SpCacheUtils.get(SpKey.InAppUnlock, product)
        //商品解锁
        if (inAppUnlock) return true
        //google 支付
        if (GooglePayPao.isPaidUser()) return true
        //奖励解锁
        if (!compId.isNullOrEmpty() && isReward) {
            val prevTime: Long? = SpCacheUtils.get(SpKey.CommonRewardUnlockItem, compId)
            val oldTimeMills = AppGlobal.getUnlockMillis(moduleType)
            val now = System.currentTimeMillis()
            // Unlike getRewardRemainingSeconds, this boundary is inclusive: an age exactly equal
            // to the window still unlocks, and a future stamp gives a negative age, which also
            // unlocks. A stored 0 gives an age far beyond the window, so it does not unlock.
            if (now - prevTime!! <= oldTimeMills) return true
        }
        return false
    }
    
    /** princess_decoshop 是否解锁？ */
    @JvmStatic
    fun isDecoShopUnlocked(): Boolean =
        isComponentUnlocked(
            product = "princess_decoshop",
            compId = "princess_decoshop",
            moduleType = "7"
        )
    
    /** google 支付是否解锁？ */
    @JvmStatic
    fun isGooglePayUnlocked(): Boolean = GooglePayPao.isPaidUser()
    
    /** 商品 id 是否匹配上了？ */
    @JvmStatic
    fun isProductMatch(product: String): Boolean =
        AppGlobal.get<String>(AppGlobal.Keys.unlockProduct) == product
    
    /** 激励解锁 */
    fun saveRewardUnlock(compId: String) {
        KidsLogUtil.log(KidsLogTag.KIS_AD_LOG, "收到激励解锁，设置当前解锁的组件 %s", compId)
        // Each call restarts this component's reward window from now and overwrites any earlier
        // stamp.
        SpCacheUtils.putCachedWithSuffix(SpKey.CommonRewardUnlockItem, compId, System.currentTimeMillis())
    }
}
