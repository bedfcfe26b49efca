/*
 * Defines the player contract on top of IController: loading and releasing a PlayableVideo,
 * reading its duration and position, and binding an IPlayback plus state callbacks under an anchor
 * string. The anchor groups these registrations, so clearPlayback and clearCallbacks remove one
 * binding's entries by the same key used to add them. Apart from removePausedCallback, this
 * interface has no removal for a single callback type. attachToContainer places the player's view
 * into a ViewGroup. The analytics listener is set on its own, not per anchor.
 */
package com.ralbetec.android.videoplayer.core

import android.view.ViewGroup
import com.ralbetec.android.mediaplayer.base.IController
import com.ralbetec.android.mediaplayer.base.OnPlayerTraceAnalyticsEventListener
import com.ralbetec.android.videoplayer.core.callbacks.OnBufferingCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnCompletedCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnErrorCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnIdleCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnPausedCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnPlayingCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnPreparedCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnStreamProgressCallback
import com.ralbetec.android.videoplayer.core.interfaces.IPlayback
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

/**
 * isPlaying is inherited from IController and redeclared here with override, so one implementation
 * serves both types.
 */
interface IVideoPlayer : IController {
    //region 播放控制
    /**
     * 判断视频是否能播放
     */
    fun canPlay(video: PlayableVideo): Boolean

    /**
     * 加载一个视频
     */
    fun play(playableVideo: PlayableVideo)

    /**
     * 判断视频是否正在播放
     */
    override fun isPlaying():Boolean

    /**
     * 释放视频，回收资源
     */
    fun release()

    /**
     * 获取视频时长
     */
    fun getDuration():Long

    /**
     * 获取当前进度
     */
    fun getCurrentPosition():Long

    /**
     * Kept apart from isPlaying; only its Boolean result is fixed here, so each implementation
     * decides what it reports.
     */
    fun isPlaying2(): Boolean
    //endregion

    /**
     * 给VideoPlayerView 绑定 Playback
     * @param anchor            绑定唯一标识
     * @param playback          IPlayback。
     */
    fun bindPlayback(anchor: String, playback: IPlayback)

    /**
     * 清除绑定的 Player
     */
    fun clearPlayback(anchor: String)

    /**
     * 添加 Idle 状态回调
     */
    fun addIdleCallback(anchor: String,listener: OnIdleCallback)

    /**
     * 添加视频准备完成状态回调
     */
    fun addPreparedCallback(anchor:String,listener: OnPreparedCallback)
    /**
     * 添加视频流加载状态回调
     */
    fun addBufferingCallback(anchor: String,listener: OnBufferingCallback)

    /**
     * 添加视频播放中回调
     */
    fun addPlayingCallback(anchor: String,listener: OnPlayingCallback)

    /**
     * 添加视频暂停中回调
     */
    fun addPausedCallback(anchor: String, callback: OnPausedCallback)

    /**
     * 移除视频暂停中回调
     */
    fun removePausedCallback(anchor: String)

    /**
     * 添加视频流播完成状态回调
     */
    fun addCompletedCallback(anchor: String,listener: OnCompletedCallback)

    /**
     * 添加视频播放出错状态回调
     */
    fun addErrorCallback(anchor: String,listener: OnErrorCallback)

    /**
     * 添加视频播放临近结束回调
     */
    fun addStreamProgressCallback(anchor: String,listener: OnStreamProgressCallback)

    /**
     * 清除当前播放器当前的所有回调
     * @param anchor 绑定唯一标识
     */
    fun clearCallbacks(anchor: String)

    /**
     * 视频播放容器
     * 用于在 videoPlayerView的DecorView 初始化之后将播放器的 videoView 也初始化进去
     */
    fun attachToContainer(container: ViewGroup)

    /**
     * The listener is nullable and takes no anchor, unlike the callback methods above.
     */
    fun setOnPlayerTraceAnalyticsEventListener(listener: OnPlayerTraceAnalyticsEventListener?)
}
