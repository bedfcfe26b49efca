/*
 * Works out how long an ad page shows, when its close button appears and when a reward video
 * grants its reward, using the native ad bean and the requested params. getAdShowTime computes a
 * time only for splash, video patch and interstitial params. It writes that time into
 * originParam.timeOut and into every ancestor reached through parentParam, then returns it. The
 * other two methods read the parent param to pick interstitial or reward settings. In-app H5
 * creatives (ownPicType 4) from OWN or WEMEDIA providers have their H5 time multiplied by 1000.
 */
package com.ralbetec.jalnoren.ad.core.internal.util

import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdParam.Base
import com.ralbetec.jalnoren.ad.core.AdParam.Interstitial
import com.ralbetec.jalnoren.ad.core.AdParam.RewardVideo
import com.ralbetec.jalnoren.ad.core.AdParam.Splash
import com.ralbetec.jalnoren.ad.core.AdParam.VideoPatch
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

/**
 * 广告时长规则工具类
 *
 */
internal object AdTimeRulesUtil {


    /**
     * 页面的展示时长，广告返回的视频时长为优先
     */
    fun getAdShowTime(
        adParam: AdParam.Base?,
        originParam: AdParam.Base,
        adNativeBean: AdNativeBean
    ): Int {

        // Other param types fall through to the last branch, which returns a timeout and writes
        // nothing back.
        return if (originParam is Splash || originParam is VideoPatch || originParam is Interstitial) {

            // 视频模式的原生广告使用视频时长本身
            if (adNativeBean.mode == 4) {


                // Video-mode ads start from the length the ad reports; zero or less counts as no
                // length.
                var showTime = adNativeBean.content.videoTime

                // 广告取与视频时长最小值
                if (adNativeBean.adProviderType != AdProviderType.OWN
                    && adNativeBean.adProviderType != AdProviderType.WEMEDIA
                ) {

                    // For third-party providers the strategy time caps the video. Splash takes the
                    // larger of its own and adParam's timeout, e.g. 3000 and 5000 give 5000.
                    val paramShowTime = if (originParam is VideoPatch) {
                        originParam.showTime
                    } else if (originParam is Interstitial) {
                        originParam.showTime
                    } else {
                        val baseAdShowTime =
                            if (adParam == null) 0 else adParam.timeOut
                        originParam.timeOut.coerceAtLeast(baseAdShowTime)
                    }
                    // For example, a 15000 video with a 5000 cap gives 5000; with no video length
                    // the cap is used unchanged.
                    if (showTime > 0) {
                        showTime = paramShowTime.coerceAtMost(showTime)
                    } else {
                        showTime = paramShowTime
                    }
                }

                // Writing back lets the whole param chain agree on one time; the loop stops at the
                // first null parent.
                originParam.timeOut = showTime
                var parent:Base? = originParam.parentParam
                while (parent != null){//将展示时间，填充到父类中
                    parent.timeOut = showTime
                    parent = parent.parentParam
                }
                showTime

            } else {

                // 其他模式的广告使用H5、音频或策略的时长
                val showTime = if (adNativeBean.adProviderType == AdProviderType.OWN
                    || adNativeBean.adProviderType == AdProviderType.WEMEDIA
                ) {
                    // Priority is the H5 time, then a positive audio duration, then the strategy
                    // time.
                    if (adNativeBean.content.ownPicType == 4) {
                        adNativeBean.content.inAppH5ShowTime * 1000
                    } else if (adNativeBean.content.audioDuration > 0) {
                        adNativeBean.content.audioDuration
                    } else {
                        if (originParam is VideoPatch) {
                            originParam.showTime
                        } else if (originParam is Interstitial) {
                            originParam.showTime
                        } else
                            originParam.timeOut
                    }
                } else {

                    // Third-party non-video ads ignore the bean and use only the strategy time.
                    if (originParam is VideoPatch) {
                        originParam.showTime
                    } else if (originParam is Interstitial) {
                        originParam.showTime
                    } else
                        originParam.timeOut
                }
                originParam.timeOut = showTime
                var parent:Base? = originParam.parentParam
                while (parent != null){//将展示时间，填充到父类中
                    parent.timeOut = showTime
                    parent = parent.parentParam
                }
                showTime
            }
        } else {
            // adParam's timeout wins when present; nothing is written back here.
            adParam?.timeOut ?: originParam.timeOut
        }
    }


    /**
     * 关闭按钮展示时间，返回H5的时间
     * 否则取插屏策略的跳过按钮展示时间，不是插屏时取超时时间减2000毫秒，最少3000毫秒
     */
    fun getInterstitialCloseViewShowTime(originParam: Base, adNativeBean: AdNativeBean): Int {

        var showTime = 0
        if ((adNativeBean.adProviderType == AdProviderType.OWN
                || adNativeBean.adProviderType == AdProviderType.WEMEDIA)
            && adNativeBean.content.ownPicType == 4
        ) {
            showTime = adNativeBean.content.inAppH5ShowTime * 1000
        } else {
            val parent = originParam.parentParam
            if (parent is Interstitial) {
                // An interstitial parent supplies its own skip-button delay.
                showTime = parent.skipShowTime
            } else {
                // Other parents use the timeout less 2000 with a floor of 3000, e.g. 8000 gives
                // 6000 and 4000 gives 3000.
                showTime = Math.max(originParam.timeOut - 2000, 3000)
            }
        }

        return showTime
    }


    /**
     * 激励视频给与奖励时间
     * 1.返回H5的时间大于返回的视频时长，以返回的视频时长为准给与奖励
     * 2.普通的广告视频非激励视频策略的视频时长和返回的视频时长对比，以存在的较小时长为准
     */
    fun getRewardVideoGiveRewardTime(
        originParam: AdParam.Base,
        adNativeBean: AdNativeBean
    ): Int {
        var showTime = 0
        if ((adNativeBean.adProviderType == AdProviderType.OWN
                || adNativeBean.adProviderType == AdProviderType.WEMEDIA)
            && adNativeBean.content != null && adNativeBean.content?.ownPicType == 4
        ) {
            showTime = adNativeBean.content.inAppH5ShowTime * 1000
        }
        // A missing or non-positive H5 time falls back to the RewardVideo parent's reward time, or
        // to the param's own timeout.
        if (showTime <= 0) {
            //取激励视频的超时时间
            val parent = originParam.parentParam
            val giveRewardTime = if (parent is RewardVideo) {
                parent.giveRewardTime
            } else {
                originParam.timeOut
            }
            showTime = giveRewardTime
        }
        val videoTime = adNativeBean.content?.videoTime ?: 0
        // The reward never waits past a known video length, e.g. 30000 with a 15000 video gives
        // 15000.
        if (videoTime != 0 && showTime > videoTime) {//当存在视频时，在视频时间到达时给奖励
            showTime = videoTime
        }

        return showTime
    }

}
