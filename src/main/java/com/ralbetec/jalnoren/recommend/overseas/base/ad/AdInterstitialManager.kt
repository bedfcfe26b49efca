/*
 * Manages one shared interstitial ad for a single placement across the app. requestAd builds the
 * BInterstitial once, with its parameters, native-element filter and listener, records when
 * loading began, then loads it. showAd shows the ad only when isCanShow allows both the first-show
 * delay and the gap between shows. isAdLoaded reports whether the ad is ready; when the ad is idle
 * and empty, it calls preloadAd, which only requests an ad if an activity whose pageName is "首页"
 * exists. Close and fail events notify the registered callbacks so waiting pages can dismiss
 * themselves.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad

import android.app.Activity

import com.ralbetec.android.ad.ui.library.BbAdShowManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.core.INativeElementLimit
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitialListener
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity

import java.util.concurrent.CopyOnWriteArrayList

import android.util.Pair

object AdInterstitialManager {

    /**
     * Fixed id used for every placement-config lookup, every load check and the ad itself.
     */
    private fun getPlacementId(): Int {
        return 21
    }

    interface IAdInterstitialCallback {
        fun closeAdPage()
    }

    /**
     * Created once, on the first requestAd that passes its checks, and reused afterwards; while it
     * is null the other methods do nothing or return false.
     */
    private var interstitialAd: BInterstitial? = null

    //首次广告展示已完成
    private var firstShowDone = false

    //当前广告开始时间
    private var loadStartTime = 0L

    //上次广告关闭时间
    private var lastShowTime = 0L
    /**
     * Iteration runs over a snapshot, so a callback can remove itself inside the onClose or onFail
     * loop without a ConcurrentModificationException.
     */
    private val callbackList by lazy {
        CopyOnWriteArrayList<IAdInterstitialCallback>()
    }

    fun addCallback(callback: IAdInterstitialCallback) {
        callbackList.add(callback)
    }

    fun removeCallback(callback: IAdInterstitialCallback) {
        callbackList.remove(callback)
    }

    /**
     * 预请求广告
     */
    private fun preloadAd() {
        //存在广告则忽略
        if (interstitialAd?.isShowing == true || interstitialAd?.isLoading == true) {
            return
        }
        //如果在首页则预加载
        val topActivity =
            ActivityUtils.getActivityList()?.firstOrNull { it is BaseActivity<*> && it.pageName == "首页" }
                ?: return
        L.d("AdInterstitialManager", "reloadAd: ")
        // firstOrNull takes the first matching activity in list order, and that activity is the
        // one the load is bound to.
        requestAd(topActivity)
    }

    fun closeAd() {
        L.d("AdInterstitialManager", "closeAd: 关闭广告")
        interstitialAd?.close(BaseApp.appContext)
    }

    /**
     * 广告是否可以展示
     */
    fun isCanShow(): Boolean {
        // A missing config means no limits apply, so this returns true, whereas requestAd refuses
        // to load without a config.
        val placeConfig =
            BbAdShowManager.getInstance().getCurrentPlacementConfig(getPlacementId()) ?: return true
        //首次展示时间间隔处理
        if (!firstShowDone && placeConfig.interstitialFirstTime > 0) {
            //时间未超出则无法展示
            if (System.currentTimeMillis() - loadStartTime < placeConfig.interstitialFirstTime) {
                L.d("AdInterstitialManager", "isCanShow: 在首次展示时间间隔内，无法展示")
                return false
            }
            // Example: interstitialFirstTime is 30000 and loading started at 100000; a check at
            // 120000 gives 20000 < 30000 and returns false, while a check at 131000 passes and
            // latches this flag, so the delay is never checked again. Before any request,
            // loadStartTime is 0 and the check passes at once.
            firstShowDone = true
        }
        //展示时间间隔处理
        if (placeConfig.showIntervalLimit > 0) {
            //时间未超出则无法展示
            if (System.currentTimeMillis() - lastShowTime < placeConfig.showIntervalLimit) {
                // lastShowTime stays 0 until the first close, so this gap only blocks after an ad
                // has closed. Example: with a limit of 60000 and a close at 200000, a check at
                // 230000 gives 30000 < 60000 and is blocked.
                L.d("AdInterstitialManager", "isCanShow: 在展示时间间隔内，无法展示")
                return false
            }
        }
        return true
    }

    fun destroyAd(activity: Activity?) {
        interstitialAd?.destroy(activity)
    }

    fun isAdShowing(): Boolean {
        return interstitialAd?.isShowing ?: false
    }

    fun isAdLoaded(): Boolean {
        // When the manager forbids loading this placement, this returns false without preloading.
        val canLoad = isAdCanLoad()

        if (!canLoad) {
            return false
        }

        val currLoad = interstitialAd?.isLoaded ?: false
        val isShowing = interstitialAd?.isShowing ?: false
        val isLoading = interstitialAd?.isLoading ?: false
        // Only an ad that is not loaded, not showing and not loading triggers a preload, so a call
        // in the middle of a load or show never starts a second request.
        if (!currLoad && !isShowing && !isLoading) {
            preloadAd()
        }
        return currLoad
    }

    private fun isAdCanLoad(): Boolean {
        val isCanLoad =
            BbAdShowManager.getInstance().isADCanLoad(getPlacementId())

        if (!isCanLoad) {
            return false
        }

        return true
    }

    fun requestAd(activity: Activity?) {

        if (activity == null) {
            L.d("AdInterstitialManager", "requestAd: activity is null")
            return
        }
        if (!ActivityUtils.isActivityAlive(activity)) {
            L.d("AdInterstitialManager", "requestAd: activity not alive")
            return
        }

        if (BbAdShowManager.getInstance().getCurrentPlacementConfig(getPlacementId()) == null) {
            L.d("AdInterstitialManager", "requestAd: placeConfig is null")
            return
        }

        // Parameters and listener are set only here; later calls just reload the same instance,
        // and because loadStartTime is set only here, the first-show delay counts from the first
        // request.
        if (interstitialAd == null) {
            val placementId = getPlacementId()

            val interstitial = BInterstitial()

            interstitial.setParam(AdParam.Interstitial().apply {
                width = 496
                height = 0
                setPreLoadNextApiPriority(true)
                setPreLoadNext(true)
                setPreloadRes(true)
                defaultBaseNativeView = AdInterstitialView()
                setNativeElementLimit(object : INativeElementLimit {
                    override fun isAvailable(elements: MutableList<Int>?): Boolean {
                        // A native ad qualifies only if its element list contains 3 or 4; a null
                        // or empty list rejects it.
                        if (elements.isNullOrEmpty()) return false

                        if (elements?.contains(3) == true) {
                            return true
                        }
                        if (elements?.contains(4) == true) {
                            return true
                        }
                        return false
                    }

                    override fun isAvailableCustom(bean: AdNativeContentBean?): Pair<Boolean, String>? {
                        return null
                    }

                })
            })

            interstitial.setAdPlacementId(placementId)

            interstitial.setListener(object : BInterstitialListener {

                override fun onLoad(info: BAdInfo?) {
                    L.d("AdInterstitialManager", "onLoad: 获取到插屏广告数据")
                }

                override fun onClose(info: BAdInfo?) {
                    L.d("AdInterstitialManager", "onClose: 插屏广告关闭")
                    //设置最后展示时间
                    lastShowTime = System.currentTimeMillis()
                    // The timestamp above is set before callbacks run, so any callback that checks
                    // isCanShow already sees the new gap.
                    for (callback in callbackList) {
                        callback.closeAdPage()
                    }
                }

                override fun onShow(info: BAdInfo?) {
                    L.d("AdInterstitialManager", "onShow: 插屏广告展示")
                }

                override fun onFail(error: AdError?) {
                    L.d("AdInterstitialManager", "onFail: 获取插屏广告数据失败")
                    //渲染错误关闭广告
                    if (error?.isRenderError == true) {
                        L.d("AdInterstitialManager", "onFail: 插屏广告渲染失败,关闭广告")
                        // Only render errors close the ad first; every failure still notifies all
                        // callbacks, so pages waiting on the ad close.
                        closeAd()
                    }
                    for (callback in callbackList) {
                        callback.closeAdPage()
                    }
                }

                override fun onClick(info: BAdInfo?) {
                    L.d("AdInterstitialManager", "onClick: 插屏广告点击")
                }

            })
            interstitialAd = interstitial

            loadStartTime = System.currentTimeMillis()
        }
        // Runs on every call that passes the checks, including calls that reuse the existing
        // instance.
        interstitialAd?.load(activity)

    }

    fun showAd(activity: Activity?) {
        // The gating runs before the null check below, so a call with a null activity can still
        // latch firstShowDone while showing nothing.
        if (!isCanShow()) {
            return
        }

        if (activity == null) {
            L.d("AdInterstitialManager", "requestAd: activity is null")
            return
        }

        // If requestAd never created the ad, this shows nothing.
        interstitialAd?.show(activity)
    }

}
