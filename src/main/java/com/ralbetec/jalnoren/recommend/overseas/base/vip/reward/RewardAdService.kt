/*
 * Keeps one shared RewardAdAssist and four reward facades (game, product, product-free and game
 * scene), each built lazily on first access by wrapping a controller that is handed that same
 * assist. Callers reach reward behavior through the public properties. dispatchPackageIdent fans
 * one package ident out to every facade's clearPackage, while hasReward and canShowReward query
 * the assist directly. Ad loading and destruction are passed to AdRewardManager.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward

import android.app.Activity
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardManager
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller.GameRewardController
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller.GameSceneRewardController
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller.IGameReward
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller.IGameSceneReward
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller.IProductFreeReward
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller.IProductReward
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller.ProductFreeRewardController
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.controller.ProductRewardController

object RewardAdService {
    /**
     * Each lazy uses Kotlin's default synchronized mode, so concurrent first reads still build a
     * single instance.
     */
    private val gameRewardLazy = lazy { createGameReward() }
    private val productRewardLazy = lazy { createProductReward() }
    private val gameSceneRewardLazy = lazy { createGameSceneReward() }
    private val productFreeRewardLazy = lazy { createProductFreeReward() }
    private val assistLazy = lazy { createAssist() }

    /**
     * The assist is created on first use by hasReward, canShowReward or any facade factory, so all
     * four controllers share it.
     */
    private val assist: RewardAdAssist
        get() = assistLazy.value

    fun destroyAd(activity: Activity) {
        L.d("【激励】RewardAdAssist", "首页销毁，销毁激励广告")
        AdRewardManager.destroyAd(activity)
    }

    /**
     * While the user has any active VIP, no rewarded ad is requested.
     */
    fun loadAd(activity: Activity) {
        // 如果有正在激活中的VIP，就不执行加载广告
        if (UserCenterHelper.getInstance().hasAnyActiveVip()) {
            return
        }
        AdRewardManager.requestAd(activity)
    }

    val productReward: ProductReward
        get() = productRewardLazy.value

    val gameReward: GameReward
        get() = gameRewardLazy.value

    val productFreeReward: ProductFreeReward
        get() = productFreeRewardLazy.value

    val gameSceneReward: GameSceneReward
        get() = gameSceneRewardLazy.value

    /**
     * Reading all four properties forces creation of every facade, and of the assist, that was not
     * yet built.
     */
    fun dispatchPackageIdent(packageIdent: String) {
        productReward.clearPackage(packageIdent)
        productFreeReward.clearPackage(packageIdent)
        gameReward.clearPackage(packageIdent)
        gameSceneReward.clearPackage(packageIdent)
    }

    fun hasReward(packageIdent: String?): Boolean {
        return assist.hasRewardFlag(packageIdent)
    }

    /**
     * Builds the product-free facade if needed, then runs its init.
     */
    fun initProductFreeReward() {
        val reward = productFreeReward
        reward.init()
    }

    fun canShowReward(packageIdent: String): Boolean {
        return assist.hasUnlockTimes(packageIdent)
    }

    private fun createGameReward(): GameReward {
        return GameReward(GameRewardController(assist))
    }

    private fun createProductReward(): ProductReward {
        return ProductReward(ProductRewardController(assist))
    }

    private fun createGameSceneReward(): GameSceneReward {
        return GameSceneReward(GameSceneRewardController(assist))
    }

    private fun createProductFreeReward(): ProductFreeReward {
        return ProductFreeReward(ProductFreeRewardController(assist))
    }

    private fun createAssist(): RewardAdAssist {
        return RewardAdAssist()
    }

    /**
     * Kotlin delegation forwards every IGameReward call to the proxy controller, so these wrapper
     * classes add no behavior of their own.
     */
    class GameReward(proxy: IGameReward) : IGameReward by proxy

    class ProductReward(proxy: IProductReward) :
        IProductReward by proxy

    class ProductFreeReward(proxy: IProductFreeReward) :
        IProductFreeReward by proxy

    class GameSceneReward(proxy: IGameSceneReward) :
        IGameSceneReward by proxy
}
