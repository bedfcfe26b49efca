/*
 * Reward-video variant. It remembers the mode of the displayed ad so the base class can tell
 * whether the reward is separate from the end of the video, frees video, audio and web resources
 * before the base close handling, and passes mute toggles to the native helper only when that
 * helper is a SOMNativeHelper.
 */
package com.ralbetec.jalnoren.ad.self.helper.hybrid

import android.app.Activity
import android.content.Context

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IAdListener
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeRewardVideoHelper
import com.ralbetec.jalnoren.ad.self.helper.SOMNativeHelper

/**
 * 激励视频广告-混排
 */
class SOMRewardVideoHybridNativeHelper (context: Context): BaseNativeRewardVideoHelper(context) {
    /**
     * Stays 0 until a view is added. Both 0 and the fallback 1 mean the reward is tied to the end
     * of the video.
     */
    private var mode = 0

    override fun addRewardVideoView(activity: Activity?, adNativeBean: AdNativeBean?) {
        super.addRewardVideoView(activity, adNativeBean)
        // The mode is set after super returns. For example, a bean with mode 4 makes
        // isRewardAndVideoEndSeparation true, while a null bean gives 1 and returns false.
        mode = adNativeBean?.mode ?: 1
    }

    /**
     * 奖励与视频结束是否分离（mode为4时）
     */
    override fun isRewardAndVideoEndSeparation() =
        mode == 4

    /**
     * Releases video by placementId and scene, audio by placementId, and the native helper's web
     * resources, all before the base close handling runs.
     */
    override fun callbackRewardVideoClose(
        param: AdParam.Base,
        listener: IAdListener.RewardVideoListener,
        manualClose: Boolean
    ) {
        VideoHelper.getDefault().release(placementId, param.scene)
        AudioHelper.getDefault().release(placementId)
        mHelper?.let {
            if (it is SOMNativeHelper) {
                it.releaseWebResource()
            }
        }
        super.callbackRewardVideoClose(param, listener, manualClose)
    }

    /**
     * For any helper other than a SOMNativeHelper, the let yields null and the safe call skips
     * muteSwitch, so the toggle does nothing.
     */
    override fun muteSwitch() {
        mHelper?.let {
            if (it is SOMNativeHelper) {
                it
            } else {
                null
            }
        }?.muteSwitch()
    }

    /**
     * 根据类型获取对应的NativeHelper类
     * @param context 上下文
     */
    override fun getNativeHelper(context: Context): BaseNativeHelper {
        // Both muteSwitch and the close cleanup act only on this type, so returning anything else
        // turns them into no-ops.
        return SOMNativeHelper(context)
    }
}
