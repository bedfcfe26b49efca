/*
 * Keeps one shared BInterstitial for a fixed placement, loads it with a render view chosen for
 * each ad, and gates its display with time intervals from the placement config. It also passes
 * lifecycle events on to the registered callbacks. requestAd creates the instance once and
 * attaches a listener, and onLoad goes through handleAdInfo to set or swap the view held both in
 * renderViewRef and in the params object. canShowAd reads lastCloseTime, lastShowTime and
 * firstShown, which requestAd and onClose write. isAdLoaded also acts as a trigger: when nothing
 * is loaded, showing or loading, it calls reloadAd, which requests again on the home-page
 * activity.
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

/**
 * 插屏广告：用来加载和展示插屏广告
 */
object AdInterstitialProvider {
    // 回调列表：广告生命周期回调
    private val callbacks: CopyOnWriteArrayList<AdInterstitialManager.IAdInterstitialCallback> by lazy { CopyOnWriteArrayList() }

    // 广告渲染视图，内部使用软引用
    private var renderViewRef: SoftReference<BaseNativeView>? = null

    // 广告实例创建时间，用于首次展示间隔判断
    private var lastCloseTime = 0L

    // 上次广告关闭时间，用于展示间隔判断
    private var lastShowTime = 0L

    // 是否已通过首次展示间隔限制
    private var firstShown = false

    // 插屏广告对象：用于处理广告的生命周期
    private var interstitial: BInterstitial? = null

    // region 私有方法

    /**
     * 更新渲染视图
     *
     * @param renderView 新的渲染视图，可为 null
     */
    private fun updateRenderView(renderView: BaseNativeView?) {
        // The view is held softly, so it may be reclaimed under memory pressure and getRenderView
        // can later return null; requestAd creates a default view again in that case.
        renderViewRef = renderView?.let { SoftReference(it) }
    }

    /**
     * 获取当前渲染视图
     *
     * @return 若存在则返回 BaseNativeView，否则返回 null
     */
    private fun getRenderView(): BaseNativeView? {
        // Returns null both when no view was set and when the referent was collected.
        return renderViewRef?.get()
    }

    /**
     * 重新尝试加载广告
     * 如果当前广告正在展示或正在加载，则不进行重载
     */
    private fun reloadAd() {
        // 获取当前广告实例
        val currentInterstitial = interstitial
        
        // 如果广告正在展示或正在加载，则不需要重新加载
        if (currentInterstitial?.isShowing == true) {
            // Returns early while showing or loading, so repeated isAdLoaded polls do not start
            // overlapping loads from here.
            return
        }

        if (currentInterstitial?.isLoading == true) {
            return
        }

        // 查找符合条件的Activity（首页）
        val activity = ActivityUtils.getActivityList()?.firstOrNull {
            // Only the first BaseActivity in the activity list whose pageName matches the fixed
            // home-page name is used; if none exists, no reload happens.
            it is BaseActivity<*> && it.pageName == "首页"
        } as? BaseActivity<*> ?: return
        
        L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "reloadAd: ")
        requestAd(activity)
    }

    /**
     * 检查广告位配置
     * 验证广告位是否可以加载广告
     *
     * @return 是否可以加载广告
     */
    private fun canLoadAd(): Boolean {
        // 检查广告位是否可以加载广告
        if (!BbAdShowManager.getInstance().isADCanLoad(getAdPlacementId())) {
            // Permission to load comes only from BbAdShowManager for this placement; isAdLoaded
            // returns false without reloading when this fails.
            return false
        }

        return true
    }

    /**
     * 初始化Admob广告渲染视图
     * 根据横竖屏模式创建不同的渲染视图
     *
     * @param interstitialParams 插屏广告参数
     */
    fun initAdmobRenderView(interstitialParams: AdParam.Interstitial): Job {
        // The view swap runs on the main dispatcher inside the app-wide scope, so it finishes
        // after this call returns; callers get the Job if they need to wait for it.
        return BaseApp.appScope.launch(Dispatchers.Main) {
            // The constructor argument is true when AdmobNativeManager reports not landscape, and
            // false otherwise.
            updateRenderView(AdInterstitialView(!AdmobNativeManager.isLandscape()))
            // Both the soft reference and the params field are updated, since tryCloseAd looks up
            // the view through the instance's params, not through renderViewRef.
            interstitialParams.defaultBaseNativeView = getRenderView()
        }
    }

    /**
     * 显示广告
     * 验证广告是否可以显示，并执行实际显示操作
     *
     * @param activity 要显示广告的 Activity
     */
    fun showAd(activity: Activity?) {
        // 确保广告可以显示
        if (!canShowAd()) return

        // 检查activity是否有效
        if (activity == null) {
            // The interval gate runs before this null check, so a refused show logs its interval
            // reason even when activity is null.
            L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "requestAd: activity is null")
            return
        }

        // 执行广告显示
        interstitial?.show(activity)
    }

    // endregion

    // region 公开（API）

    // 当前可用广告是否为自有广告
    fun isOwnAdAvailable(): Boolean {
        // True only when an instance exists, has available ad info, and its unit's provider type
        // is OWN; any null along the chain yields false.
        val avAdInfo = interstitial?.availableBAdInfo
        val type = avAdInfo?.adUnit?.adProviderType
        return type == AdProviderType.OWN
    }

    // 获取广告位ID
    private fun getAdPlacementId(): Int = 21

    // 是否可以展示广告
    fun canShowAd(): Boolean {
        // 获取当前广告位配置
        val placeConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlacementId())

        // 检查是否是第一次展示
        if (placeConfig != null) {
            // The first-show gate applies until it passes once; firstShown is never reset in this
            // object. Example: interstitialFirstTime 30000 ms, instance created at t=0
            // (lastCloseTime set in requestAd); a check at t=10000 gives 10000 < 30000 and returns
            // false, while a check at t=40000 sets firstShown and continues.
            if (!firstShown && placeConfig.interstitialFirstTime > 0) {
                // 在首次展示时间间隔内，则不展示
                if (System.currentTimeMillis() - lastCloseTime < placeConfig.interstitialFirstTime) {
                    L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "isCanShow: 在首次展示时间间隔内，无法展示")
                    return false
                } else {
                    // 不再是首次展示
                    firstShown = true
                }
            }
            // 检查展示时间间隔
            if (placeConfig.showIntervalLimit > 0) {
                // lastShowTime is written in onClose, so the spacing counts from the previous
                // close, and it starts at 0, so the first check passes. Example: closed at
                // t=100000 with showIntervalLimit 60000; at t=130000 the gap of 30000 is below the
                // limit and the show is refused, while at t=170000 it passes.
                if (System.currentTimeMillis() - lastShowTime < placeConfig.showIntervalLimit) {
                    L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "isCanShow: 在展示时间间隔内，无法展示")
                    return false
                }
            }
        }
        
        // 检查广告是否就绪
        val interstitial = interstitial
        // Only an explicit false from isPreShowCheck blocks; a null instance or a missing
        // placement config both fall through to true.
        return if (interstitial?.isPreShowCheck(BaseApp.appContext) == false) {
            L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "不展示，内存不够")
            false
        } else {
            true
        }
    }
    
    // 检查广告是否加载完成
    fun isAdLoaded(): Boolean {
        // 检查广告加载是否可用
        val canLoad = canLoadAd()
        if (!canLoad) return false

        // 获取广告就绪状态
        val isLoaded = interstitial?.isLoaded == true
        // The ad is reloaded only when all three flags are false, and the return value reflects
        // the state read before that reload.
        val isShowing = interstitial?.isShowing == true
        val isLoading = interstitial?.isLoading == true

        // 如果广告未加载也未展示，尝试重新加载
        if (!isLoaded && !isShowing && !isLoading) {
            reloadAd()
        }

        return isLoaded
    }

    /**
     * 尝试关闭广告
     * 根据当前渲染视图的状态来决定是否关闭
     *
     * @param activity 当前界面的 Activity
     * @return 是否成功关闭广告
     **/
    fun tryCloseAd(activity: Activity): Boolean {
        // For a live activity, an AdInterstitialView whose close button is not yet shown blocks
        // closing; any other view type, a missing view, or a finishing or destroyed activity goes
        // straight to closeAd.
        if (!activity.isFinishing && !activity.isDestroyed) {
            val view =
                (interstitial?.getmParam() as? AdParam.Interstitial)?.defaultBaseNativeView as? AdInterstitialView

            if (view != null && !view.isCloseButtonShown()) return false
        }
        closeAd()
        return true
    }

    /**
     * 关闭广告
     * 关闭当前展示的广告
     */
    fun closeAd() {
        L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "closeAd: 关闭广告")
        // Closing uses the application context rather than an activity; with no instance this does
        // nothing.
        interstitial?.close(BaseApp.appContext)
    }

    /**
     * 销毁广告
     *
     * @param activity 当前界面的 Activity
     */
    fun destroyAd(activity: Activity?) {
        // The instance reference is kept after destroy, so a later requestAd reuses it instead of
        // creating a new one.
        interstitial?.destroy(activity)
    }

    /**
     * 将回调对象添加到列表中
     *
     * @param callback 回调对象
     */
    fun addCallback(callback: AdInterstitialManager.IAdInterstitialCallback) {
        // The same callback can be added twice and is then notified twice; dispatch iterates a
        // snapshot, so removing a callback during forEach does not throw.
        callbacks.add(callback)
    }

    /**
     * 将回调对象从列表中移除
     *
     * @param callback 回调对象
     */
    fun removeCallback(callback: AdInterstitialManager.IAdInterstitialCallback) {
        // Removes only the first matching entry, so a callback added twice stays registered once.
        callbacks.remove(callback)
    }

    /**
     * 请求广告
     * 向广告平台请求新的广告内容
     *
     * @param activity 要显示广告的 Activity
     */
    fun requestAd(activity: Activity?) {
        if (activity == null) {
            L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "requestAd: activity is null")
            return
        }

        if (!ActivityUtils.isActivityAlive(activity)) {
            L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "requestAd: activity not alive")
            return
        }

        if (BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlacementId()) == null) {
            L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "requestAd: placeConfig is null")
            return
        }

        // 初始化默认的渲染视图
        if (getRenderView() == null) {
            updateRenderView(AdInterstitialView(false))
        }

        // 创建广告参数对象
        val interstitialParams = AdParam.Interstitial().apply {
            // Width and height are passed through as given; the three flags request preloading of
            // the next ad and of resources.
            setWidth(496)
            setHeight(0)
            preLoadNextApiPriority = true
            isPreLoadNext = true
            isPreloadRes = true
            defaultBaseNativeView = getRenderView()
            // The element check accepts an ad only when its text list is non-null and non-empty;
            // the custom check returns null and gives no custom verdict.
            nativeElementLimit = object : INativeElementLimit {
                override fun isAvailable(textList: MutableList<Int>?): Boolean {
                    return !textList.isNullOrEmpty()
                }

                override fun isAvailableCustom(nativeContentBean: AdNativeContentBean?): Pair<Boolean, String>? {
                    return null
                }
            }
        }

        // 创建或获取广告实例
        val interstitial = interstitial ?: BInterstitial().apply {
            setParam(interstitialParams)
            setAdPlacementId(getAdPlacementId())
            setListener(object : BInterstitialListener {
                // 广告加载失败回调
                override fun onFail(callbackData: AdError?) {
                    L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "onFail: 获取插屏广告数据失败")
                    // Only render errors also close the ad; every failure tells all callbacks to
                    // close the ad page.
                    if (callbackData?.isRenderError == true) {
                        L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "onFail: 插屏广告渲染失败,关闭广告")
                        closeAd()
                    }
                    callbacks.forEach { it.closeAdPage() }
                }

                // 广告加载成功回调
                override fun onLoad(bAdInfo: BAdInfo?) {
                    L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "onLoad: 获取到插屏广告数据")
                    bAdInfo?.let {
                        // A null ad info on load is ignored, and the current render view stays in
                        // place.
                        handleAdInfo(interstitialParams, it)
                    }
                }

                // 广告展示回调
                override fun onShow(adInfo: BAdInfo?) {
                    L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "onShow: 插屏广告展示")
                    callbacks.forEach { it.showAdPage() }
                }

                // 广告关闭回调
                override fun onClose(adInfo: BAdInfo?) {
                    L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "onClose: 插屏广告关闭")
                    // Stamping the close time here feeds the showIntervalLimit check in canShowAd.
                    setLastShowTime(System.currentTimeMillis())
                    callbacks.forEach { it.closeAdPage() }
                }

                // 广告点击回调
                override fun onClick(adInfo: BAdInfo?) {
                    L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "onClick: 插屏广告点击")
                    callbacks.forEach {
                        // 根据广告类型决定是触发点击回调还是关闭回调
                        if (adInfo?.adUnit?.adProviderType == AdProviderType.OWN) {
                            it.onClick(adInfo)
                        } else {
                            it.closeAdPage()
                        }
                    }
                }
            })
            // lastCloseTime is stamped only when the instance is created, so the first-show
            // interval counts from the first requestAd that got this far.
            lastCloseTime = System.currentTimeMillis()
        }

        this.interstitial = interstitial
        // load is called on every request, including when an existing instance is reused.
        interstitial.load(activity)
    }

    /**
     * 设置上次广告关闭时间
     *
     * @param time 上次广告关闭时间
     */
    private fun setLastShowTime(time: Long) {
        lastShowTime = time
    }

    /**
     * 处理广告信息
     * 根据广告类型（自有广告或第三方广告）进行不同的处理
     *
     * @param interstitialParams 插屏广告参数
     * @param bAdInfo            广告信息对象
     */
    fun handleAdInfo(interstitialParams: AdParam.Interstitial, bAdInfo: BAdInfo) {
        L.infoFormat(
            "【广告-插屏-普通】AdInterstitialProvider",
            "adProviderType = ${bAdInfo.adUnit.adProviderType}, unitId = ${bAdInfo.adUnit.unitId}"
        )

        when {
            // OWN is checked first; AdMob ads with a hybridType other than 1 fall to the standard
            // branch and keep the current view.
            bAdInfo.adUnit.adProviderType == AdProviderType.OWN -> {
                // 处理自有广告
                createOwnRenderView(interstitialParams, bAdInfo)
            }

            bAdInfo.adUnit.adProviderType == AdProviderType.ADMOB && bAdInfo.adUnit.hybridType == 1 -> {
                // 处理Admob广告
                updateRenderView(AdInterstitialView(false))
                // AdInterstitialView(false) is installed at once and later replaced, on the main
                // dispatcher, when checkIsLandAsset invokes its callback; the first native entry,
                // or null for an empty or null list, is what gets checked.
                interstitialParams.defaultBaseNativeView = getRenderView()
                AdmobNativeManager.checkIsLandAsset(bAdInfo.adNativeList?.firstOrNull()) {
                    initAdmobRenderView(interstitialParams)
                }
            }

            else -> {
                // 处理其他类型广告
                L.infoFormat("【广告-插屏-普通】AdInterstitialProvider", "标准广告")
            }
        }
    }

    /**
     * 创建自有广告渲染视图
     *
     * @param interstitialParams 插屏广告参数
     * @param adInfo             广告信息对象
     */
    fun createOwnRenderView(interstitialParams: AdParam.Interstitial, adInfo: BAdInfo) {
        // 检查H5广告配置
        val data = adInfo.adUnit.adOwnDataList.firstOrNull()
        // Only the first entry of adOwnDataList is inspected; an empty list or a null config skips
        // the H5 check. Example: {"picType":4} yields 4 and takes this branch, while a missing key
        // yields 0 from optInt.
        val configValue = data?.selfConfigValue
        // A selfConfigValue that is not valid JSON is treated as a non-H5 ad.
        if (configValue != null
            && runCatching { JSONObject(configValue).optInt("picType") }.getOrDefault(0) == 4
        ) {
            // 检查应用内H5页面是否开启
            if (!WebViewBusinessHelper.isWebViewDisabled()) {
                // 关闭广告页
                callbacks.forEach {
                    // This path returns without changing the render view or the params.
                    it.closeAdPage()
                }
                return
            }
            updateRenderView(InterstitialOwnInAppH5RenderView())
            interstitialParams.defaultBaseNativeView = getRenderView()
            return
        }

        // 创建默认的自有广告渲染视图
        updateRenderView(InterstitialOwnRenderView())
        // Any own ad that is not picType 4, including one with missing or unparseable config, gets
        // InterstitialOwnRenderView.
        interstitialParams.defaultBaseNativeView = getRenderView()
    }

    // endregion
}
