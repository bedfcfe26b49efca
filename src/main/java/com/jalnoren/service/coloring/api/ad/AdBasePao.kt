/*
 * Exposes the ad module through static-style entry points that forward each call to one IAdBase
 * provider, which is found by route through PaoDelegate. The provider is looked up on first use
 * and reused after that. Until a provider exists, every forwarding call does nothing and every
 * query returns false. RewardVideo and Feeds share this one provider, so callers never hold it
 * directly.
 */
package com.jalnoren.service.coloring.api.ad

import android.app.Activity
import android.view.ViewGroup
import com.jalnoren.service.coloring.api.ad.interfaces.IAdBase
import com.jalnoren.service.coloring.api.ad.interfaces.IAdSDKFeeds
import com.jalnoren.service.coloring.api.ad.interfaces.ShowFeedsIntent
import com.jalnoren.service.coloring.api.base.PaoDelegate

/**
 * Color_Ad_Base 的对外调用
 */
object AdBasePao {

    /**
     * Null for as long as the route lookup yields no provider; once one is found, the delegate
     * keeps it.
     */
    private val iAdBase: IAdBase? by PaoDelegate<IAdBase>("/Color_Ad_Base/AdBaseManager")

    @JvmStatic
    fun sendFrom(from: String) {
        iAdBase?.sendFrom(from)
    }

    /**
     * 激励视频广告
     */
    object RewardVideo {

        /**
         * 广告是否准备好
         */
        @JvmStatic
        fun isRewardReady(): Boolean {
            return iAdBase?.isRewardReady() ?: false
        }
    }

    /**
     * 广告信息流
     */
    object Feeds : IAdSDKFeeds {

        override fun isLoaded(): Boolean {
            return iAdBase?.isLoaded() ?: false
        }

        override fun preload(activity: Activity?) {
            iAdBase?.preload(activity)
        }

        override fun isReady(): Boolean {
            return iAdBase?.isReady() ?: false
        }

        /**
         * With no provider the callback is never invoked, so callers must not wait on it.
         */
        override fun loadAndShow(
            activity: Activity,
            container: ViewGroup,
            callback: (ShowFeedsIntent) -> Unit
        ) {
            iAdBase?.loadAndShow(activity, container, callback)
        }

        override fun reportRequest(requestId: String, activity: Activity?) {
            iAdBase?.reportRequest(requestId, activity)
        }

        override fun destroy(activity: Activity?) {
            iAdBase?.destroy(activity)
        }

    }


    /**
     * 插页广告
     */
    object Interstitial

    /**
     * 广告横幅
     */
    object Banner
}
