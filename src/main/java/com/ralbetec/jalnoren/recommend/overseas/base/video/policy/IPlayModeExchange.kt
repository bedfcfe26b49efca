package com.ralbetec.jalnoren.recommend.overseas.base.video.policy

import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoCacheBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean

/**
 * 播放模式的状态变更
 */
interface IPlayModeExchange {
    /**
     * 准备播放
     */
    fun prepare()

    /**
     * 重置
     */
    fun reset()

    /**
     * 释放资源
     */
    fun release()

    fun getVideoId(): String

    fun getPlayMode(): Int

    /**
     * The language the play was asked for; empty when none was given.
     */
    val language: String

    fun getVideoDetail(): VideoDetailBean?

    /**
     * A play policy came back from the server, before it is played.
     */
    fun onPolicyReady()

    fun onPlayInfoReady(videoRealPlayUrl: PolicyPlayInfo, videoDetailBean: VideoDetailBean?)

    /**
     * @param downloadInfo DownloadInfo 下载bean
     */
    fun onDownloadReady(downloadInfo: DownloadInfo, videoDetailBean: VideoDetailBean?)

    /**
     * Each ready callback may get a null detail, and implementers must handle that.
     */
    fun onCacheReady(videoCache: VideoCacheBean, videoDetailBean: VideoDetailBean?)

    fun onError(errorCode: String)
    /**
     * Unlike onError, which carries only a code, this passes the thrown cause and whether a retry
     * is allowed.
     */
    fun onFailure(canRetry: Boolean, e: Throwable?)

}
