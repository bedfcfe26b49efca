/*
 * Holds one playback source for a video: an online policy entry, a local cache entry or a
 * downloaded file, tagged with a play source number. Each factory sets the source number plus at
 * most one of the three holders and leaves the others null, so the kind of source can be told by
 * which holder is non-null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.entity

import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoCacheBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.policy.PolicyPlayInfo

class VideoPlayRealInfo {
    //播放源
    var playSource: Int? = null

    //线上播放源
    var policyPlayInfo: PolicyPlayInfo? = null

    //本地缓存播放源
    var cacheBean: VideoCacheBean? = null

    //本地下载视频播放源
    var downloadInfo: DownloadInfo? = null

    //是否线上策略里的第一个
    var firstPolicy: Boolean = false

    companion object {
        fun createForDownload(playSource: Int?, downloadInfo: DownloadInfo): VideoPlayRealInfo {
            val playRealInfo = VideoPlayRealInfo()
            playRealInfo.playSource = playSource
            playRealInfo.downloadInfo = downloadInfo
            return playRealInfo
        }

        fun createForCache(playSource: Int?, cacheBean: VideoCacheBean?): VideoPlayRealInfo {
            val playRealInfo = VideoPlayRealInfo()
            playRealInfo.playSource = playSource
            playRealInfo.cacheBean = cacheBean
            return playRealInfo
        }

        /**
         * firstPolicy stays false for download and cache instances; only this factory can set it.
         */
        fun createForPolicy(
            playSource: Int?,
            playInfo: PolicyPlayInfo?,
            firstPolicy: Boolean
        ): VideoPlayRealInfo {
            val playRealInfo = VideoPlayRealInfo()
            playRealInfo.playSource = playSource
            playRealInfo.policyPlayInfo = playInfo
            playRealInfo.firstPolicy = firstPolicy
            return playRealInfo
        }
    }
}
