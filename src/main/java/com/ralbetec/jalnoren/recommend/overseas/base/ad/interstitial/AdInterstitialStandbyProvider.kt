/*
 * Drives one interstitial ad for placement 78 as a process-wide singleton. requestAd lazily
 * creates a single BInterstitial whose listener passes load, show, click, close and failure events
 * to every registered callback, then loads it against a live activity. On each load,
 * handleLoadedAd swaps the soft-cached default view according to the loaded ad's provider type.
 * isReady, canShow and showAd only act once requestAd has created the interstitial. They share
 * lastShowTime, firstLoadTime and firstShown for frequency control.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial

import android.app.Activity
import android.util.Pair
import com.jalnoren.plugin.adbase.interstitial.render.InterstitialOwnRenderView
import com.ralbetec.android.ad.ui.library.BbAdShowManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.core.INativeElementLimit
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitialListener
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.ad.AdmobNativeManager
import com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial.render.InterstitialOwnInAppH5RenderView
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.main.webview.WebViewBusinessHelper
import java.lang.ref.SoftReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

object AdInterstitialStandbyProvider {
    private const val TAG = "【广告-插屏-待机】AdInterstitialStandbyProvider"

    // 插屏广告的广告组件
    private var interstitial: BInterstitial? = null

    // 插屏广告的回调列表
    private val callbackList: CopyOnWriteArrayList<AdInterstitialManager.IAdInterstitialCallback>
            by lazy { CopyOnWriteArrayList<AdInterstitialManager.IAdInterstitialCallback>() }

    /**
     * Written only in onClose, so the interval in canShow counts from the last close. While it is
     * 0, the interval check passes once the clock exceeds the limit.
     */
    private var lastShowTime = 0L                // 上次关闭时间
    /**
     * Set once, when the interstitial is first created, and never reset; the first-show delay in
     * canShow is measured from here.
     */
    private var firstLoadTime = 0L              // 首次开始加载时间
    /**
     * Latches true the first time canShow gets past the first-show window and is never cleared, so
     * that window applies only once per process.
     */
    private var firstShown = false              // 是否已过首次展示时间间隔
    /**
     * A soft reference lets the view be collected under memory pressure; getCachedView then
     * returns null and the next requestAd builds a fresh AdInterstitialView(false).
     */
    private var cachedView: SoftReference<BaseNativeView?>? = null
    private val placementId = 78

    /**
     * Used by isReady to start a load without a caller-supplied activity. It does nothing while an
     * ad is showing or loading, or when no BaseActivity with pageName "首页" is in the activity
     * list; otherwise it loads against the first such activity.
     */
    private fun reloadAd() {
        if (interstitial?.isShowing == true) return
        if (interstitial?.isLoading == true) return

        val activityList = ActivityUtils.getActivityList()
        if (activityList == null) {
            return
        }
        val targetActivity = activityList.firstOrNull {
            it is BaseActivity<*> && it.pageName == "首页"
        }
        if (targetActivity == null) {
            return
        }

        L.infoFormat(TAG, "reloadAd: ")
        requestAd(targetActivity)
    }

    fun requestAd(activity: Activity?) {
        if (activity == null) {
            L.infoFormat(TAG, "requestAd: activity is null")
            return
        }
        if (!ActivityUtils.isActivityAlive(activity)) {
            L.infoFormat(TAG, "requestAd: activity not alive")
            return
        }
        // With no current placement config the request is dropped before any view or interstitial
        // is created.
        val placeConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(placementId)
        if (placeConfig == null) {
            L.infoFormat(TAG, "requestAd: placeConfig is null")
            return
        }

        if (getCachedView() == null) {
            setCachedView(AdInterstitialView(false))
        }
        val param = AdParam.Interstitial().apply {
            width = 496
            height = 0
            isPreLoadNextApiPriority = true         // 打开多层级预加载
            isPreLoadNext = true                    // 打开预加载下层级广告的开关
            isPreloadRes = true                     // 打开预加载的开关
            defaultBaseNativeView = getCachedView() // 设置加载中的View
            nativeElementLimit = object : INativeElementLimit {
                override fun isAvailable(pList: MutableList<Int>?): Boolean {
                    // An element list passes only when it is non-null and non-empty; the custom
                    // check returns null for every bean.
                    return !(pList.isNullOrEmpty())
                }

                override fun isAvailableCustom(adNativeContentBean: AdNativeContentBean?):
                        Pair<Boolean, String>? {
                    return null
                }
            }
        }
        // The interstitial and its listener are built once. onLoad keeps the param instance from
        // this first call, so handleLoadedAd always updates that instance; params built on later
        // calls are discarded.
        if (interstitial == null) {
            interstitial = BInterstitial().apply {
                setParam(param)
                setAdPlacementId(placementId)
                setListener(object : BInterstitialListener {
                    override fun onClick(adInfo: BAdInfo?) {
                        L.infoFormat(TAG, "onClick: 插屏广告点击")

                        // For each callback, OWN-provider clicks are forwarded as onClick, while
                        // clicks on any other provider close the ad page instead.
                        callbackList.forEach {
                            if (adInfo?.adUnit?.adProviderType == AdProviderType.OWN) {
                                it.onClick(adInfo)
                            } else {
                                it.closeAdPage()
                            }
                        }
                    }

                    override fun onClose(adInfo: BAdInfo?) {
                        L.infoFormat(TAG, "onClose: 插屏广告关闭")

                        lastShowTime = System.currentTimeMillis()
                        callbackList.forEach {
                            it.closeAdPage()
                        }
                    }

                    override fun onFail(adError: AdError?) {

                        L.infoFormat(TAG, "onFail: 获取插屏广告数据失败")
                        // Only render errors close the ad; every failure, render or not, then
                        // tells all callbacks to close the page.
                        if (adError != null && adError.isRenderError) {
                            L.infoFormat(TAG, "onFail: 插屏广告渲染失败,关闭广告")
                            closeAd() // 渲染失败的时候要关闭广告
                        }

                        callbackList.forEach {
                            it.closeAdPage()
                        }
                    }

                    override fun onLoad(bAdInfo: BAdInfo?) {
                        L.infoFormat(TAG, "onLoad: 获取到插屏广告数据")
                        bAdInfo?.let { handleLoadedAd(param, it) }
                    }

                    override fun onShow(adInfo: BAdInfo?) {

                        L.infoFormat(TAG, "onShow: 插屏广告展示")
                        callbackList.forEach {
                            it.showAdPage()
                        }
                    }
                })
            }
            firstLoadTime = System.currentTimeMillis()
        }
        interstitial?.load(activity)
    }

    /**
     * Picks the view for the loaded ad: OWN ads go to initOwnRenderView, ADMOB ads with hybridType
     * 1 get an AdInterstitialView, and all other ads only log and keep the current view.
     */
    fun handleLoadedAd(param: AdParam.Interstitial, bAdInfo: BAdInfo) {
        L.infoFormat(
            TAG,
            "adProviderType = ${bAdInfo.adUnit.adProviderType}, unitId = ${bAdInfo.adUnit.unitId}"
        )

        if (bAdInfo.adUnit.adProviderType == AdProviderType.OWN) {
            initOwnRenderView(param, bAdInfo)
        } else if (bAdInfo.adUnit.adProviderType == AdProviderType.ADMOB && bAdInfo.adUnit.hybridType == 1) {
            // The view is reset first, so a default exists while checkIsLandAsset runs; its
            // callback then rebuilds the view with the orientation flag.
            setCachedView(AdInterstitialView(false))
            param.defaultBaseNativeView = getCachedView()

            val adNativeBean = bAdInfo.adNativeList?.firstOrNull()
            AdmobNativeManager.checkIsLandAsset(adNativeBean) {
                initAdmobRenderView(param)
            }
        } else {
            L.infoFormat(TAG, "标准广告")
        }
    }

    fun initAdmobRenderView(param: AdParam.Interstitial): Job {
        // Runs on the main dispatcher in the app scope, whatever thread checkIsLandAsset calls
        // back on; the view is built with !AdmobNativeManager.isLandscape().
        return BaseApp.appScope.launch(Dispatchers.Main) {
            setCachedView(AdInterstitialView(!AdmobNativeManager.isLandscape()))
            param.defaultBaseNativeView = getCachedView()
        }
    }
    fun initOwnRenderView(param: AdParam.Interstitial, bAdInfo: BAdInfo) {
        // Example: a selfConfig of {"picType":4} takes the H5 branch, while "{}" yields 0 and
        // falls through to InterstitialOwnRenderView.
        val selfConfig = bAdInfo.adUnit.adOwnDataList.firstOrNull()?.selfConfigValue
        // A selfConfig that is not valid JSON is treated as a non-H5 ad. picType 4 needs a
        // usable WebView; without one the page is closed and the cached view is left as it was.
        if (selfConfig != null && runCatching { JSONObject(selfConfig).optInt("picType") }.getOrDefault(0) == 4) {
            // The H5 view is cached only when isWebViewDisabled() returns true; when it returns
            // false every callback closes the page and the cached view stays as it was.
            if (WebViewBusinessHelper.isWebViewDisabled()) {
                setCachedView(InterstitialOwnInAppH5RenderView())
                param.defaultBaseNativeView = getCachedView()
            } else {
                callbackList.forEach {
                    it.closeAdPage()
                }
            }
            return
        }
        setCachedView(InterstitialOwnRenderView())
        param.defaultBaseNativeView = getCachedView()
    }

    /**
     * 尝试关闭广告
     * 作用：页面仍存活且插屏视图尚不允许关闭时不关闭，返回 false；否则关闭广告并返回 true
     */
    fun tryCloseAd(activity: Activity): Boolean {
        if (!activity.isFinishing && !activity.isDestroyed) {
            // When the param's default view is not an AdInterstitialView, such as an own render
            // view, this is null and the ad is closed at once.
            val view = (interstitial?.getmParam() as? AdParam.Interstitial)?.defaultBaseNativeView as? AdInterstitialView
            if (view != null && !view.isCloseButtonShown()) {
                return false
            }
        }
        closeAd()
        return true
    }
    /**
     * 检查资源是否可用
     * 作用：判断版位是否可以请求资源
     *
     * @return 是否可以尝试请求资源
     */
    private fun isAdLoadable(): Boolean {
        if (!BbAdShowManager.getInstance().isADCanLoad(placementId)) {
            // 版位不可用
            return false
        }
        return true
    }

    /**
     * 判断广告是否已准备就绪，未加载、未展示且未在加载中时重新请求广告
     *
     * @return 广告是否已准备就绪
     */
    fun isReady(): Boolean {
        // Returns the loaded state as it was on entry. If nothing is loaded, showing or loading,
        // it also starts reloadAd, so this call still returns false.
        val adLoadable = isAdLoadable()
        if (!adLoadable) return false
        val isAdLoaded = interstitial?.isLoaded == true
        val isShowing: Boolean = interstitial?.isShowing == true
        val isLoading: Boolean = interstitial?.isLoading == true
        if (!isAdLoaded && !isShowing && !isLoading) {
            reloadAd()
        }
        return isAdLoaded
    }

    private fun getCachedView(): BaseNativeView? = cachedView?.get()

    private fun setCachedView(view: BaseNativeView?) {
        cachedView = if (view != null) SoftReference<BaseNativeView?>(view) else null
    }

    /**
     * 判断广告是否满足展示条件
     * 作用：进行展示前检查（首次展示时间间隔、展示时间间隔、内存检查）
     * 检查逻辑：
     * 频次控制：距上次关闭的时间不小于配置中的最小展示时间间隔，才可以展示
     */
    fun canShow(): Boolean {
        // Example: with interstitialFirstTime 5000, a call 3000 ms after firstLoadTime returns
        // false and one at 6000 ms passes. With showIntervalLimit 30000, a call 10000 ms after a
        // close returns false. A null config skips both checks.
        val placeConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(placementId)
        if (placeConfig != null) {
            // 首次展示时间检查
            if (!firstShown && placeConfig.interstitialFirstTime > 0) {
                if (System.currentTimeMillis() - firstLoadTime < placeConfig.interstitialFirstTime) {
                    L.infoFormat(TAG, "isCanShow: 在首次展示时间间隔内，无法展示")
                    return false
                }
                firstShown = true
            }

            // 展示时间间隔检查
            if (placeConfig.showIntervalLimit > 0) {
                if (System.currentTimeMillis() - lastShowTime < placeConfig.showIntervalLimit) {
                    L.infoFormat(TAG, "isCanShow: 在展示时间间隔内，无法展示")
                    return false
                }
            }
        }

        // 内存检查
        if (interstitial != null && !interstitial!!.isPreShowCheck(BaseApp.appContext)) {
            L.infoFormat(TAG, "不展示，内存不够")
            return false
        }
        return true
    }

    /**
     * 判断当前可用广告是否来自自家平台
     */
    fun isOwnAd(): Boolean {
        // False when no interstitial exists or it has no available ad info.
        return interstitial?.getAvailableBAdInfo()?.adUnit?.adProviderType == AdProviderType.OWN
    }

    fun showAd(activity: Activity?) {
        // canShow runs before the null-activity check, so a call with a null activity can still
        // latch firstShown.
        if (canShow()) {
            if (activity == null) {
                L.infoFormat(TAG, "requestAd: activity is null")
                return
            }
            interstitial?.show(activity)
        }
    }

    fun closeAd() {
        L.infoFormat(TAG, "closeAd: 关闭广告")
        // Closes through the application context, so this works after the showing activity is
        // gone; it is a no-op before the interstitial exists.
        interstitial?.close(BaseApp.appContext)
    }

    fun destroyAd(activity: Activity?) {
        interstitial?.destroy(activity)
    }
    fun removeCallback(callback: AdInterstitialManager.IAdInterstitialCallback) {
        // Removes one occurrence. Because the list is copy-on-write, a forEach already dispatching
        // keeps its snapshot and still reaches the removed callback.
        callbackList.remove(callback)
    }

    fun addCallback(callback: AdInterstitialManager.IAdInterstitialCallback) {
        // Duplicates are not filtered; a callback added twice is notified twice per event.
        callbackList.add(callback)
    }
}
