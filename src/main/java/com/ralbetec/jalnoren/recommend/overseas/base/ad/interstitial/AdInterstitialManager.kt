/*
 * Forwards interstitial calls to AdInterstitialProvider or AdInterstitialStandbyProvider, as
 * chosen by currentType (21 or 78). requestAd is the only place that changes currentType. It picks
 * the standby provider when that one is ready, and otherwise the primary one. Callback, close,
 * destroy and showAd calls then go to whichever provider was picked last, or to the primary one
 * before any pick. releaseAd starts loads on both providers, and the readiness checks combine the
 * states of both.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial

import android.app.Activity
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.ad.core.BAdInfo

/**
 * 插屏广告管理器，对外提供插屏广告的加载、展示、关闭、释放等能力
 */
object AdInterstitialManager {
    /** The one instance, for callers that reach it as X.instance. */
    val instance: AdInterstitialManager get() = this

    /**
     * 当前插屏广告类型：21 对应 AdInterstitialProvider，78 对应 AdInterstitialStandbyProvider
     */
    private var currentType = 21

    /**
     * A callback added before requestAd switches to 78 stays registered on the primary provider.
     */
    fun addCallback(callback: IAdInterstitialCallback) {
        when (currentType) {
            21 -> AdInterstitialProvider.addCallback(callback)
            78 -> AdInterstitialStandbyProvider.addCallback(callback)
        }
    }

    fun closeAd() {
        L.i("【广告-插屏】AdInterstitialManager", "closeAd: 关闭广告")
        when (currentType) {
            21 -> AdInterstitialProvider.closeAd()
            78 -> AdInterstitialStandbyProvider.closeAd()
        }
    }

    fun destroyAd(activity: Activity?) {
        when (currentType) {
            21 -> AdInterstitialProvider.destroyAd(activity)
            78 -> AdInterstitialStandbyProvider.destroyAd(activity)
        }
    }

    fun isAnyAdReady(): Boolean {
        if (AdInterstitialStandbyProvider.isReady()) {
            return true
        }
        if (AdInterstitialProvider.isAdLoaded()) {
            return true
        }
        return false
    }

    /**
     * Applies the same gate requestAd uses: an ad must be loaded in either provider and both
     * providers must allow showing.
     */
    fun isAdReadyToShow(): Boolean {
        return isAnyAdReady()
                && AdInterstitialStandbyProvider.canShow()
                && AdInterstitialProvider.canShowAd()
    }

    /**
     * Uses requestAd's priority, standby first and then primary, and returns that provider's
     * own-ad flag; false when neither is loaded and allowed.
     */
    fun shouldShowAd(): Boolean {
        if (AdInterstitialStandbyProvider.isReady() && AdInterstitialStandbyProvider.canShow()) {
            return AdInterstitialStandbyProvider.isOwnAd()
        } else if (AdInterstitialProvider.isAdLoaded() && AdInterstitialProvider.canShowAd()) {
            return AdInterstitialProvider.isOwnAdAvailable()
        }
        return false
    }

    /**
     * Returns the selected provider's tryCloseAd result; any other type returns true.
     */
    fun showAd(activity: Activity): Boolean {
        return when (currentType) {
            21 -> AdInterstitialProvider.tryCloseAd(activity)
            78 -> AdInterstitialStandbyProvider.tryCloseAd(activity)
            else -> true
        }
    }

    fun removeCallback(callback: IAdInterstitialCallback) {
        when (currentType) {
            21 -> AdInterstitialProvider.removeCallback(callback)
            78 -> AdInterstitialStandbyProvider.removeCallback(callback)
        }
    }

    fun releaseAd(
        activity: Activity?
    ) {
        AdInterstitialProvider.requestAd(activity) // 预拉
        AdInterstitialStandbyProvider.requestAd(activity)
    }

    /**
     * 展示广告，按优先级选择已就绪的广告类型
     */
    fun requestAd(activity: Activity?, callback: IAdInterstitialCallback) {
        if (activity == null) {
            L.i("【广告-插屏】AdInterstitialManager", "requestAd: activity is null")
            return
        }
        // If either provider refuses, the passed activity is finished instead.
        if (
            AdInterstitialStandbyProvider.canShow()
            && AdInterstitialProvider.canShowAd()
        ) {
            // 根据优先级来选择广告请求
            if (AdInterstitialStandbyProvider.isReady()) {
                // currentType is set before addCallback so the callback reaches the provider that
                // shows; if neither is ready, nothing is shown and the activity stays open.
                currentType = 78
                this@AdInterstitialManager.addCallback(callback)
                (AdInterstitialStandbyProvider.showAd(activity))
            } else if (AdInterstitialProvider.isAdLoaded()) {
                currentType = 21
                this@AdInterstitialManager.addCallback(callback)
                AdInterstitialProvider.showAd(activity)
            }
        } else {
            L.i("【广告-插屏】AdInterstitialManager", "未到展示间隔，不显示")
            activity.finish()
        }
    }

    interface IAdInterstitialCallback {

        fun showAdPage()
        fun closeAdPage()
        fun onClick(adInfo: BAdInfo?)
    }
}
