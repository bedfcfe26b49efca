/*
 * Keeps a reward video ad in three slots: a lazily created loading instance, the showing instance
 * picked by showVideo, and the ready instance that has started displaying. loadVideo configures
 * and starts the loading instance. Its wrapper listener forwards callbacks to the caller, and on
 * onShow it moves the loading instance into the ready slot and clears the other two, so the next
 * getLoadingVideo creates a fresh instance. Load-state queries go to the loading instance, while
 * pause, resume, close and isShowing act on the ready one.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward

import android.app.Activity
import android.content.Context

import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideo
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideoListener
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

/**
 * 奖励视频切换器
 *
 * 负责奖励视频的切换和缓存播放
 *
 * 功能：
 * - 奖励视频加载和播放
 * - 广告状态判断（是否加载、是否准备好、是否播放中）
 * - 视频缓存成功回调
 */
internal class RewardVideoSwitcher : IBaseAd {
    /**
     * Callers never receive this as null: getLoadingVideo creates it on demand, so any query
     * routed through it may allocate a new BRewardVideo.
     */
    private var loadingVideo: BRewardVideo? = null
    private var readyVideo: BRewardVideo? = null
    private var showingVideo: BRewardVideo? = null

    /** 日志标签 */
    private val tag = "【激励】"

    /**
     * 获取当前正在加载的奖励视频
     * @return 当前正在加载的奖励视频
     */
    fun getLoadingVideo(): BRewardVideo {
        if (loadingVideo == null) {
            loadingVideo = BRewardVideo()
        }
        return loadingVideo!!
    }

    /**
     * 获取当前正在展示的奖励视频
     * @return 当前正在展示的奖励视频
     */
    fun getShowingVideo(): BRewardVideo? {
        return showingVideo
    }

    /**
     * 获取已开始展示的奖励视频
     * @return 已开始展示的奖励视频
     */
    fun getReadyVideo(): BRewardVideo? {
        return readyVideo
    }

    /**
     * 展示奖励视频
     * @param activity Activity对象
     */
    fun showVideo(activity: Activity) {
        // Records which instance was asked to show, so that a later failure of that instance still
        // reaches the caller.
        showingVideo = getLoadingVideo()
        getLoadingVideo().show(activity)
    }

    /**
     * 关闭奖励视频
     * @param context Context对象
     */
    fun closeVideo(context: Context) {
        // Only an instance that has reported onShow is closed; before that point this call does
        // nothing.
        readyVideo?.close(context)
    }

    /**
     * 奖励视频是否加载成功
     * @return 是否加载成功
     */
    override fun isLoaded(): Boolean {
        return getLoadingVideo().isLoaded()
    }

    /**
     * 奖励视频是否正在加载
     * @return 是否正在加载
     */
    override fun isLoading(): Boolean {
        return getLoadingVideo().isLoading()
    }

    /**
     * 检查广告是否可以展示 - 判断广告是否加载成功
     * @return 是否可以展示
     */
    override fun isPreShowCheck(context: Context): Boolean {
        return getLoadingVideo().isPreShowCheck(context)
    }

    /**
     * 奖励视频广告是否已经展示了
     * @return 是否已经展示了
     */
    override fun isShowing(): Boolean {
        return readyVideo != null && readyVideo!!.isShowing()
    }

    /**
     * Prefers the ready instance's info and falls back to the loading one, creating that instance
     * if the slot is empty.
     */
    override fun getAvailableBAdInfo(): BAdInfo? {
        return (readyVideo?.getAvailableBAdInfo()
            ?: getLoadingVideo().getAvailableBAdInfo())
    }

    /**
     * 暂停广告
     * @param context Activity对象
     */
    override fun pause(context: Activity) {
        readyVideo?.pause(context)
    }

    /**
     * 恢复广告
     * @param context Activity对象
     */
    override fun resume(context: Activity) {
        readyVideo?.resume(context)
    }

    /**
     * 销毁广告
     * @param context Activity或Application对象
     */
    override fun destroy(context: Context) {
        // Both slots are destroyed; the loading slot is created first if it is empty.
        getLoadingVideo().destroy(context)
        readyVideo?.destroy(context)
    }

    fun loadVideo(
        activity: Activity,
        param: AdParam.RewardVideo,
        withScene: Boolean,
        listener: BRewardVideoListener
    ) {
        val loadingVideo = getLoadingVideo()
        if (withScene) {
            // With withScene the scene is always set to the instance's toString. Otherwise it is
            // filled only when the instance's current param has no scene, and the caller's value
            // is left in place.
            param.scene = loadingVideo.toString()
        } else {
            if ((loadingVideo.getmParam() as AdParam.RewardVideo?)?.scene.isNullOrEmpty()) {
                param.scene = loadingVideo.toString()
            }
        }
        loadingVideo.setParam(param)
        loadingVideo.setAdPlacementId(23)


        // Replaces any earlier listener on this instance, and each callback is passed through to
        // the caller.
        loadingVideo.setListener(object : BRewardVideoListener {
            override fun onLoad(BAdInfo: BAdInfo) {
                listener.onLoad(BAdInfo)
            }

            override fun onFail(adError: AdError) {
                L.infoFormat(tag, "onFail 加载失败 $loadingVideo")

                // Forwards the failure only when this instance is no longer in the loading slot or
                // is the one being shown, so a failed preload of the current, unshown loading
                // instance is not reported. Calling getLoadingVideo here creates a fresh instance
                // if the slot was cleared.
                if (loadingVideo != getLoadingVideo() || loadingVideo == showingVideo) {
                    listener.onFail(adError)
                }
            }

            override fun onShow(BAdInfo: BAdInfo) {

                // Promotion happens before the caller receives onShow, so the caller's handler
                // already sees this ad as the ready instance.
                promoteLoadingToReady()
                listener.onShow(BAdInfo)
            }

            override fun onClick(BAdInfo: BAdInfo) {
                listener.onClick(BAdInfo)
            }

            override fun onVideoComplete(BAdInfo: BAdInfo) {
                listener.onVideoComplete(BAdInfo)

            }
            override fun onVideoCached(BAdInfo: BAdInfo) {
                listener.onVideoCached(BAdInfo)
            }

            override fun onReward(BAdInfo: BAdInfo) {
                listener.onReward(BAdInfo)
            }

            override fun onClose(BAdInfo: BAdInfo) {
                listener.onClose(BAdInfo)
            }

            override fun onSkip(BAdInfo: BAdInfo) {
                listener.onSkip(BAdInfo)

            }

            override fun onAllowLoadNextAd() {
                listener.onAllowLoadNextAd()
            }
        })
        L.infoFormat(tag, "startLoad 开始加载")
        loadingVideo.load(activity)
    }

    /**
     * After this call getShowingVideo returns null, and the loading slot is refilled on its next
     * access.
     */
    fun promoteLoadingToReady() {
        readyVideo = loadingVideo
        loadingVideo = null
        showingVideo = null
    }
}
