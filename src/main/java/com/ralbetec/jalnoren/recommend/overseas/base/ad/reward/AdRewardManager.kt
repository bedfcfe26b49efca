/*
 * Coordinates one rewarded-video placement (id 23) across loading, rendering, showing and
 * reporting. requestAd builds an AdParam.RewardVideo and hands it with a BRewardVideoListener to
 * RewardVideoSwitcher. That listener picks a render view per provider on load, tells registered
 * IAdRewardCallback pages and EventBus about show, fail and close, and sends reward, skip, click
 * and load events to the one stored IRewardVideoStatusCallback. showAd must run before each show:
 * it stores that callback and clears the per-show flags that dispatchReward, onSkip and finishAd
 * check. onClose stamps lastCloseTime, which canShowByInterval later compares against the
 * placement's interval limit.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward

import android.app.Activity
import com.ralbetec.android.ad.ui.library.BbAdShowManager
import com.ralbetec.android.ad.ui.library.interfaces.IRewardVideoStatusCallback
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideoListener
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.ad.AdmobNativeManager
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.render.RewardNativeAdmobRenderView
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.render.own.RewardNativeOwnH5RenderView
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.render.own.RewardNativeOwnImgRenderView
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.render.own.RewardNativeOwnVideoRenderView
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import java.lang.ref.SoftReference
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object AdRewardManager {
    /** The one instance, for callers that reach it as X.instance. */
    val instance: AdRewardManager get() = this

    /**
     * 获得激励回调
     */
    private var rewarded = false
    /**
     * Set by the first onSkip of a show, so onAdDismiss with "adSkip" is sent only once per show;
     * showAd clears it.
     */
    private var skipped = false
    /**
     * Set by the first dispatchReward of a show, so the reward is reported only once. It is
     * cleared again in showAd. The countdown sets rewarded before it dispatches, so it cannot
     * serve here.
     */
    private var rewardDispatched = false
    //主动控制关闭
    private var adClosed = false

    //上次激励广告关闭时间
    private var lastCloseTime = 0L

    /**
     * Activities hosting the ad page implement this. Registered ones get showAdPage on onShow,
     * failAdPage on onFail and closeAdPage on onClose. Separately, several methods here check
     * activity is IAdRewardCallback to tell the ad page apart from other screens.
     */
    interface IAdRewardCallback {
        fun showAdPage()

        fun closeAdPage(adInfo: BAdInfo?)

        fun failAdPage(adError: AdError?)
    }

    /**
     * 激励视频控制器
     */
    private val switcher: RewardVideoSwitcher by lazy {
        RewardVideoSwitcher()
    }

    /**
     * 激励视频对应广告位id
     */
    private val placementId = 23

    /**
     * 激励广告回调
     */
    private var statusCallback: IRewardVideoStatusCallback? = null

    /**
     * 激励广告回调列表
     */
    private val callbackList by lazy { CopyOnWriteArrayList<IAdRewardCallback>() }

    /**
     * The view can be cleared by the garbage collector under memory pressure. renderView then
     * reads null, and the next requestAd builds a new RewardNativeAdmobRenderView.
     */
    private var defaultRenderViewRef: SoftReference<BaseNativeView>? = null
    private val renderView: BaseNativeView?
        get() = defaultRenderViewRef?.get()

    /**
     * 判断广告是否可加载的状态
     */
    private fun isAdLoadable(): Boolean {
        // Placement-level gate from the ad library; checkAndPreload and isAdLoaded both return
        // false when it says no.
        return BbAdShowManager.getInstance().isADCanLoad(placementId)
    }

    /**
     * 检查准备情况并预加载
     * @return 返回当前是否可展示
     */
    fun checkAndPreload(act: Activity?): Boolean {
        //若广告可加载
        if (!isAdLoadable()) return false

        val canShow = switcher.isLoaded()
        val isShowing = switcher.isShowing()
        val isLoading = switcher.isLoading()
        // A reload starts only when nothing is loaded, showing or loading, so repeated calls don't
        // stack requests.
        if (!canShow && !isShowing && !isLoading) {
            reloadAd(act)
        }
        // This is the loaded state read before any reload. A call that has just started a reload
        // therefore returns false.
        return canShow
    }

    /**
     * Returns true when there is no config or the limit is not positive. Example: limit 30000,
     * lastCloseTime 100000; at 120000 the gap 20000 is under the limit, so false; at 131000, true.
     * lastCloseTime starts at 0, so the first show normally passes.
     */
    fun canShowByInterval(): Boolean {
        val placeConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(placementId)
        // 如果有间隔配置造成的去加载
        if (placeConfig != null) {
            val interval = placeConfig.showIntervalLimit
            if (interval > 0) {
                val currentTimeMillis = System.currentTimeMillis()
                L.infoFormat(
                    "【广告-激励】AdRewardManager",
                    "激励展示控制， currentTimeMillis：$currentTimeMillis  ,currentTimeMillisForClose : $lastCloseTime  ,间隔时间 $interval"
                )
                if (currentTimeMillis - lastCloseTime < placeConfig.showIntervalLimit) {
                    L.infoFormat("【广告-激励】AdRewardManager", "不展示，当前处于展示限制时间内")
                    // 当前在间隔时间内，不去加载
                    return false
                }
            }
        }
        return true
    }


    /**
     * 是否加载完毕
     */
    fun isAdLoaded(): Boolean {
        val canLoad = isAdLoadable()
        if (!canLoad) return false
        return switcher.isLoaded()
    }

    /**
     * 是否加载中
     */
    fun isAdLoading(): Boolean {
        return switcher.isLoading()
    }

    /**
     * 判断内存是否够展示
     */
    fun canShowForMemory(): Boolean {
        // The top activity may be null here; the switcher decides what that means.
        val isPreShow = switcher.isPreShowCheck(ActivityUtils.getTopActivity())
        if (!isPreShow) {
            L.infoFormat("【广告-激励】AdRewardManager", "不展示，内存不够")
        }
        return isPreShow
    }

    fun isRewarded(): Boolean {
        return rewarded
    }

    /**
     * 判断激励广告是否可展示
     */
    fun isNativeReady(activity: Activity): Boolean {
        //判断界面状态
        if (activity !is IAdRewardCallback || activity.isFinishing || activity.isDestroyed) return false
        //判断激励广告
        val readyVideo = switcher.getReadyVideo()
        // No ready video, a param that is not a RewardVideo, or a view without
        // IRewardNativeRenderListener all end in false.
        val video = readyVideo?.getmParam() as? AdParam.RewardVideo
        val renderView = (video?.defaultBaseNativeView as? IRewardNativeRenderListener)
        return renderView?.canShow() ?: false
    }

    /**
     * 销毁当前激励广告页面
     */
    fun destroyAd(activity: Activity) {
        switcher.destroy(activity)
    }

    /**
     * 控制界面暂停
     */
    fun onPauseAd(activity: Activity?) {
        L.infoFormat("【广告-激励】AdRewardManager", "onPause: $activity")
        // The switcher is paused for any non-null activity. An ad-page activity that isn't
        // finishing then also has the ready video's render view told onRenderEnd.
        activity?.let { switcher.pause(it) }
        //激励广告
        if (activity !is IAdRewardCallback || activity.isFinishing) return
        switcher.pause(activity)
        val video = switcher.getReadyVideo()?.getmParam() as? AdParam.RewardVideo
        val renderView = video?.defaultBaseNativeView as? IRewardNativeRenderListener
        renderView?.onRenderEnd()
    }

    /**
     * 控制界面恢复
     * @param checkAdView 校验激励View可见性的方法
     */
    fun onResumeAd(activity: Activity?, checkAdView: (() -> Unit)? = null) {
        L.infoFormat("【广告-激励】AdRewardManager", "onResume: $activity")
        // Other screens just resume the switcher and return.
        if (activity !is IAdRewardCallback) {
            activity?.let { switcher.resume(it) }
            return
        }
        val availableBAdInfo = switcher.getAvailableBAdInfo()
        // When the available ad has hybridType 0, this method resumes nothing.
        if (availableBAdInfo != null && availableBAdInfo.adUnit?.hybridType == 0) return
        // Runs off the caller's frame so it can wait. The listener comes from the ready video, or
        // else the showing one. If that is null, it is looked up once more after 1000 ms.
        BaseApp.appScope.launch {
            var renderListener = ((switcher.getReadyVideo() ?: switcher.getShowingVideo())
                ?.getmParam() as? AdParam.RewardVideo)?.defaultBaseNativeView as? IRewardNativeRenderListener
            if (renderListener == null) {
                delay(1000)
                renderListener = ((switcher.getReadyVideo() ?: switcher.getShowingVideo())
                    ?.getmParam() as? AdParam.RewardVideo)?.defaultBaseNativeView as? IRewardNativeRenderListener
            }
            val availableBAdInfo = switcher.getAvailableBAdInfo()
            L.infoFormat(
                "【广告-激励】AdRewardManager",
                "availableBAdInfo is null = ${availableBAdInfo == null}   adNativeBean is null = ${availableBAdInfo?.adNativeBean == null}"
            )
            // checkAdView and the render calls run on the main thread.
            withContext(Dispatchers.Main) {
                if (renderListener != null) {
                    checkAdView?.invoke()
                }
                // With a loaded listener, the switcher resumes only when isClickable() returns
                // exactly false. Otherwise the switcher is resumed and any listener is started
                // anyway.
                if (renderListener != null && renderListener.isLoaded()) {
                    if (renderListener.isClickable() == false) switcher.resume(activity)
                    renderListener.onRenderStart()
                } else {
                    switcher.resume(activity)
                    renderListener?.onRenderStart()
                    switcher.resume(activity)
                }
            }
        }
    }

    /**
     * 提供统一分发奖励方法
     */
    fun dispatchReward(adInfo: BAdInfo? = null) {
        // Does nothing when no status callback is set. onReward and onVideoComplete both call
        // this, so only the first call of a show reports the reward.
        if (rewardDispatched) return
        // Flags are set before the callback, so a nested dispatchReward made from inside onReward
        // returns early.
        rewardDispatched = true
        rewarded = true
        statusCallback?.onReward(placementId, adInfo)
    }

    /**
     * 重新加载广告
     */
    private fun reloadAd(act: Activity?) {
        if (switcher.isShowing()) return
        if (switcher.isLoading()) return
        // With no activity given, it falls back to the first open BaseActivity whose pageName is
        // "首页". If there is none, nothing is loaded.
        val activity =
            act ?: (ActivityUtils.getActivityList()
                ?.firstOrNull { it is BaseActivity<*> && "首页" == it.pageName } ?: return)
        L.infoFormat(
            "【广告-激励】AdRewardManager",
            "reloadAd: " + activity.localClassName
        )
        requestAd(activity)
    }

    fun unregisterCallback(callback: IAdRewardCallback) {
        callbackList.remove(callback)
    }

    fun requestAd(activity: Activity?) {
        requestAd(activity, false)
    }

    /**
     * switchLoad is false for outside callers and true when the switcher asks for the next ad
     * through onAllowLoadNextAd. It is passed straight to loadVideo.
     */
    private fun requestAd(activity: Activity?, switchLoad: Boolean) {
        if (activity == null) {
            L.infoFormat("【广告-激励】AdRewardManager", "requestAd: activity is null")
            return
        }
        if (!ActivityUtils.isActivityAlive(activity)) {
            L.infoFormat("【广告-激励】AdRewardManager", "requestAd: activity not alive")
            return
        }
        val placeConfig = BbAdShowManager.getInstance().getCurrentPlacementConfig(placementId)
        //如果没有配置，则不去加载
        if (placeConfig == null) {
            L.infoFormat("【广告-激励】AdRewardManager", "requestAd: placeConfig is null")
            return
        }
        // A new admob view is made only when the soft reference is empty or cleared; an existing
        // view is reused.
        val targetAdmobRender = if (renderView == null) {
            RewardNativeAdmobRenderView(false)
        } else {
            null
        }
        targetAdmobRender?.let { setDefaultRenderView(it) }

        // Each request gets a fresh param. onLoad later swaps its render view and skip view to
        // suit the provider.
        val video = AdParam.RewardVideo()
        //需要下一个广告
        video.preLoadNextApiPriority = true
        video.preLoadNext = false

        //横竖屏展示
        video.setLandscape(true)
        //预加载资源
        video.isPreloadRes = true
        //强制等待资源加载完毕
        video.forcePreloadResReady = true
        //预加载web
        video.isPreLoadWeb = false
        // sdk 使用自带的webview
        video.isSdkWebViewEnable = false
        //横竖屏自动适配
        video.isLandscape = true
        //主动禁止导流原声跳过提示
        video.isIgnoreSkipView = true
        (video.baseSkipView as? RewardOwnSkipView)
            ?: video.setBaseSkipView(RewardOwnSkipView())
        video.autoClose = false
        // Holds either the existing view or the one just stored above.
        video.defaultBaseNativeView = renderView
        video.setDisableOwnAudioAutoPlay(true)
        switcher.loadVideo(activity, video, switchLoad, object : BRewardVideoListener {
            override fun onLoad(bAdInfo: BAdInfo?) {
                L.infoFormat(
                    "【广告-激励】AdRewardManager",
                    "${video.scene} onLoad: 获取到激励广告数据"
                )
                if (bAdInfo != null) {
                    // The render view is chosen on this param before success is reported, so a
                    // show that follows the load uses it.
                    applyRenderForProvider(video, bAdInfo)
                }
                statusCallback?.onLoadSuccess(placementId, bAdInfo)
                EventBus.getDefault().post(RewardEvent.RewardLoadEvent())
            }

            override fun onShow(adInfo: BAdInfo?) {
                L.infoFormat(
                    "【广告-激励】AdRewardManager",
                    "${video.scene} onShow: 激励广告展示"
                )
                // callbackList is copy-on-write, so a page may register or unregister during this
                // loop without disturbing it.
                callbackList.forEach {
                    it.showAdPage()
                }
                statusCallback?.onAdShow(placementId, adInfo)
            }

            /** 点到奖励 */
            override fun onReward(adInfo: BAdInfo?) {
                // The RewardGetEvent below is posted on every onReward, even when dispatchReward
                // has already reported this show.
                dispatchReward(adInfo)
                EventBus.getDefault().post(RewardEvent.RewardGetEvent())
            }

            /** 跳过奖励 */
            override fun onSkip(adInfo: BAdInfo?) {
                //无需重复
                if (skipped) return
                skipped = true
                statusCallback?.onAdDismiss(
                    placementId,
                    "adSkip",
                    adInfo
                )
            }

            override fun onVideoComplete(adInfo: BAdInfo?) {
                // A completed video also counts as a reward; dispatchReward's flag keeps it from
                // being reported twice.
                dispatchReward(adInfo)
            }

            override fun onVideoCached(adInfo: BAdInfo?) {}

            override fun onFail(adError: AdError?) {
                L.infoFormat(
                    "【广告-激励】AdRewardManager",
                    "${video.scene} onFail: 获取激励广告数据失败"
                )
                // Render failures and memory-limit failures both close the ad page. Pages are told
                // of every failure, whatever its type.
                if (adError?.isRenderError == true) {
                    L.infoFormat(
                        "【广告-激励】AdRewardManager",
                        "onFail: 激励广告渲染失败,关闭广告"
                    )
                    closeAdManually()
                }
                if (adError?.isMemoryLimitError == true) {
                    L.infoFormat(
                        "【广告-激励】AdRewardManager",
                        "onFail: 内存不足激励广告展示失败,关闭广告"
                    )
                    closeAdManually()
                }
                callbackList.forEach {
                    it.failAdPage(adError)
                }
                EventBus.getDefault().post(RewardEvent.RewardFailEvent())
            }

            override fun onClick(adInfo: BAdInfo?) {
                L.infoFormat(
                    "【广告-激励】AdRewardManager",
                    "${video.scene} onClick: 激励广告点击"
                )
                statusCallback?.onAdClick(placementId, adInfo)
            }

            override fun onClose(adInfo: BAdInfo?) {
                L.infoFormat(
                    "【广告-激励】AdRewardManager",
                    "${video.scene} onClose: 激励广告关闭"
                )
                // This close time feeds canShowByInterval for the next showAd.
                lastCloseTime = System.currentTimeMillis()
                //激励广告关闭
                callbackList.forEach {
                    it.closeAdPage(adInfo)
                }
                EventBus.getDefault().post(RewardEvent.RewardCloseEvent())
            }

            override fun onAllowLoadNextAd() {
                // Reuses the activity captured by this request. requestAd checks again that it is
                // alive and drops the load if not.
                requestAd(activity, true)
            }
        })
    }

    /**
     * Passing null, or nothing, empties the reference.
     */
    fun setDefaultRenderView(value: BaseNativeView? = null) {
        defaultRenderViewRef =
            value?.let {
                SoftReference(it)
            }
    }

    fun setStatusCallback(statusCallback: IRewardVideoStatusCallback?) {
        this.statusCallback = statusCallback
    }

    fun setRewarded(value: Boolean) {
        rewarded = value
    }

    /**
     * If the interval check fails, it returns without touching the callback or flags, so the
     * caller hears nothing.
     */
    fun showAd(activity: Activity?, rewardCallback: IRewardVideoStatusCallback?) {
        if (!canShowByInterval()) return
        if (activity == null) {
            // With no activity, the loading video's scene is only logged and nothing is shown.
            val video =
                (switcher.getLoadingVideo()?.getmParam() as? AdParam.RewardVideo)
            L.infoFormat(
                "【广告-激励】AdRewardManager",
                "${video?.scene} requestAd: activity is null"
            )
            return
        }
        // Replaces any callback set earlier through setStatusCallback.
        statusCallback = rewardCallback
        // Clearing these before showVideo lets this show's reward, skip and close each fire once.
        rewarded = false
        skipped = false
        rewardDispatched = false
        adClosed = false
        switcher.showVideo(activity)
    }

    fun registerCallback(callback: IAdRewardCallback) {
        callbackList.add(callback)
    }

    /**
     * 控制关闭广告页面
     */
     fun closeAdManually() {
        // Closes against whatever activity is on top, with no check that it is the ad page.
        L.infoFormat("【广告-激励】AdRewardManager", "closeAd: 关闭广告")
        //关闭广告
        switcher.closeVideo(ActivityUtils.getTopActivity())
    }


    /**
     * 关闭广告
     */
    fun closeAdIfRewarded() {
        // rewarded only reaches finishAd's log line; the ad is closed either way.
        finishAd(rewarded)
    }

    fun getStatusCallback() = this.statusCallback

    /**
     * 关闭广告
     */
    private fun finishAd(isAward: Boolean) {
        // adClosed is set before the top activity is checked. If the top screen is not an ad page,
        // nothing closes, and later calls return here until showAd clears the flag.
        if (adClosed) return
        adClosed = true
        L.infoFormat("【广告-激励】AdRewardManager", "closeAd isAward :${isAward}")
        val activity =
            ActivityUtils.getTopActivity() ?: return
        if (activity is IAdRewardCallback) {
            switcher.closeVideo(activity)
            activity.finish()
        }
    }


    /**
     * 初始admb渲染view
     */
    fun initAdmobRenderView(param: AdParam.RewardVideo?): Job {
        // Runs on the main thread. It replaces the stored view with one built from
        // !AdmobNativeManager.isLandscape() and puts it on the param; callers may keep the
        // returned Job.
        return BaseApp.appScope.launch(Dispatchers.Main) {
            //设置当前的渲染view
            AdRewardManager.setDefaultRenderView(
                RewardNativeAdmobRenderView(
                    !AdmobNativeManager.isLandscape()
                )
            )
            param?.defaultBaseNativeView = renderView
        }
    }

    /**
     * 设置admob渲染view
     */
    private fun applyAdmobRender(param: AdParam.RewardVideo?, bAdInfo: BAdInfo?) {
        L.infoFormat(
            "【广告-激励】AdRewardManager",
            "adProviderType = %s, unitId = %s",
            bAdInfo?.adUnit?.adProviderType,
            bAdInfo?.adUnit?.unitId
        )
        // Only admob ads with hybridType 1 use the custom native render view; other admob ads keep
        // their standard rendering.
        if (bAdInfo?.adUnit?.hybridType != 1) {
            L.infoFormat("【广告-激励】AdRewardManager", "展示admob标准广告，不处理渲染")
            return
        }
        // A view is set straight away. checkIsLandAsset may then run initAdmobRenderView, which
        // swaps in a view built for the first native asset's orientation.
        setDefaultRenderView(RewardNativeAdmobRenderView(false))
        param?.defaultBaseNativeView = renderView
        val data = bAdInfo.adNativeList?.firstOrNull()
        AdmobNativeManager.checkIsLandAsset(data) { initAdmobRenderView(param) }
    }

    /**
     * 提供给自有渲染view
     */
    private fun applyOwnRender(param: AdParam.RewardVideo?, bAdInfo: BAdInfo) {
        L.infoFormat(
            "【广告-激励】AdRewardManager",
            "adProviderType = %s, unitId = %s",
            bAdInfo.adUnit?.adProviderType,
            bAdInfo.adUnit?.unitId
        )
        if (bAdInfo.adUnit?.adProviderType != AdProviderType.OWN) return
        val ownData = bAdInfo.adUnit?.adOwnDataList?.firstOrNull()
        // selfConfigValue is parsed as JSON, and a picType of 4 selects the H5 view. Text that
        // isn't valid JSON makes JSONObject throw out of onLoad.
        val isInappH5 = ownData?.selfConfigValue?.let {
            JSONObject(it).optInt("picType") == 4
        } ?: false
        param?.let {
            (it.baseSkipView as? RewardOwnSkipView)
                ?: it.setBaseSkipView(RewardOwnSkipView())
            it.autoClose = false
            if (isInappH5) {
                // A view that is already the right type is kept, so a reload does not rebuild it.
                if (it.defaultBaseNativeView !is RewardNativeOwnH5RenderView) {
                    L.infoFormat("【广告-激励】AdRewardManager", "初始化renderView inappH5")
                    it.defaultBaseNativeView = RewardNativeOwnH5RenderView()
                }
            } else if (ownData?.materialType == 2) {
                // materialType 2 picks the video view; anything else, including missing own data,
                // falls to the image view.
                if (it.defaultBaseNativeView !is RewardNativeOwnVideoRenderView) {
                    L.infoFormat("【广告-激励】AdRewardManager", "初始化renderView 视频")
                    it.defaultBaseNativeView = RewardNativeOwnVideoRenderView()
                }
            } else {
                if (it.defaultBaseNativeView !is RewardNativeOwnImgRenderView) {
                    L.infoFormat("【广告-激励】AdRewardManager", "初始化renderView 图片")
                    it.defaultBaseNativeView = RewardNativeOwnImgRenderView()
                }
            }
        }
    }

    /**
     * 按广告提供方设置渲染view
     */
    fun applyRenderForProvider(param: AdParam.RewardVideo?, bAdInfo: BAdInfo) {
        L.infoFormat(
            "【广告-激励】AdRewardManager",
            "adProviderType = ${bAdInfo.adUnit.adProviderType}, unitId = ${bAdInfo.adUnit.unitId}"
        )
        // OWN and ADMOB get their own render setup; every other provider is only logged and keeps
        // the param as built in requestAd.
        when (bAdInfo.adUnit?.adProviderType) {
            //自研渲染
            AdProviderType.OWN -> applyOwnRender(param, bAdInfo)
            //admob渲染
            AdProviderType.ADMOB -> applyAdmobRender(param, bAdInfo)
            //标准广告
            else -> L.infoFormat("【广告-激励】AdRewardManager", "标准广告")
        }
    }
}
