/*
 * Shows a reward ad whose media is a regular video, built on RewardNativeOwnRenderView. It
 * supplies the media container, the single clickable view and a media listener. Playback callbacks
 * are only logged, except errors, which ask AdRewardManager to close the ad if the reward was
 * earned. Resuming restarts the video only after the parent's resume succeeds, and the title bar
 * is hidden once the parent has shown the ad.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.render.own

import android.view.View
import android.view.ViewGroup
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener
import com.ralbetec.jalnoren.ad.core.MediaInterface
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardManager

/*
* 常规视频格式自渲染视图
 */
internal class RewardNativeOwnVideoRenderView : RewardNativeOwnRenderView() {

    /**
     * Log tag shared by all media callbacks below.
     */
    private val tag = "直客激励-常规视频"

    /**
     * Always reports the ad as loaded.
     */
    override fun isLoaded(): Boolean {
        return true
    }

    /**
     * Only the llClick view is registered as clickable.
     */
    override fun getClickViewList(): List<View> {
        val filterList = ArrayList<View>()
        filterList.add(viewBinding.llClick)
        return filterList
    }

    /**
     * Returns a new listener object on each call.
     */
    override fun getMediaInterface(): MediaInterface? {
        return object : MediaInterface() {

            override fun onPrepared(duration: Int, remainDuration: Int) {
                L.infoFormat(tag, "onPrepared")
            }

            override fun onUpdated(remainDuration: Int) {
                L.infoFormat(tag, "onUpdated")
            }

            override fun onComplete(duration: Int) {
                L.infoFormat(tag, "onComplete")
            }

            override fun onError(what: Int, extra: Int) {
                L.infoFormat(tag, "onError")
                // A playback error ends the ad only when AdRewardManager decides the reward was
                // already granted.
                AdRewardManager.instance.closeAdIfRewarded()
            }
        }
    }

    override fun getVideoLayout(): ViewGroup {
        return viewBinding.adMedia
    }


    /**
     * Returns false without touching the video when the parent refuses to resume; otherwise
     * restarts playback through VideoHelper with a fixed argument.
     */
    override fun resumeCountDownAndAudio(isCheckDialogShow: Boolean, isVideo: Boolean): Boolean {
        if (!super.resumeCountDownAndAudio(isCheckDialogShow, isVideo)) {
            return false
        }
        VideoHelper.getDefault().start("23")
        return true
    }

    override fun showNative(
        param: AdParam.Native?,
        adNativeBean: AdNativeBean?,
        container: ViewGroup?,
        nativeViewCallback: IBaseNativeViewListener?
    ) {
        super.showNative(param, adNativeBean, container, nativeViewCallback)
        // Runs after super.showNative so the title bar stays hidden whatever the parent set.
        viewBinding.rlTitleBar.visibility = View.GONE
    }
}
