package com.ralbetec.android.videoplayer.core.interfaces

import android.view.ViewGroup
import com.ralbetec.android.videoplayer.core.RenderType
import com.ralbetec.android.videoplayer.core.callbacks.InnerPlayerCallback
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

/**
 * 播放器内核统一接口。
 */
interface IPlayback {

    /**
     * Empty companion that serves as a target for extensions. Implementations report duration and
     * currentPosition in milliseconds. DefaultInnerPlayerCallback reads them on every timer tick
     * and sets its tick interval to 1000 divided by speed, so 1.0 gives one tick per second and
     * 2.0 gives one every 500 ms.
     */
    companion object

    /**
     * 视频是否已准备完成
     */
    fun isPrepared(): Boolean

    /**
     * 获取视频总时长
     *
     * @return 视频时长（毫秒）
     */
    val duration: Long

    /**
     * 获取当前播放位置
     *
     * @return 当前播放位置（毫秒）
     */
    val currentPosition: Long

    /**
     * 获取当前播放速度
     *
     * @return 当前播放速度
     */
    val speed: Float

    /**
     * 将播放内核挂载到 [ViewGroup] 中。
     *
     * @param container 目标父容器
     */
    fun attachView(container: ViewGroup)

    /**
     * 将播放内核从当前 [ViewGroup] 中解绑。
     *
     * @param container 待解绑的父容器
     */
    fun detachView(container: ViewGroup)

    /**
     * 注册播放器内核回调
     *
     * @param callback 播放器内核回调
     */
    fun setPlayerCallback(callback: InnerPlayerCallback)

    /**
     * 绑定播放资源到内核中
     *
     * @param playableVideo 视频播放实体
     */
    fun setVideo(playableVideo: PlayableVideo)

    /**
     * 绑定指定的渲染层
     *
     * @param renderType 渲染层
     * @see RenderType
     */
    fun setRenderType(renderType: RenderType)

    /**
     * 开始播放视频
     */
    fun start()

    /**
     * 暂停播放
     */
    fun pause()

    /**
     * 跳转到指定时间点
     *
     * @param position 目标位置（毫秒）
     */
    fun seekTo(position: Long)

    /**
     * 停止播放
     */
    fun stop()

    /**
     * 释放资源
     */
    fun release()

    /**
     * 设置是否静音。
     *
     * @param isMuted `true` 表示静音，`false` 表示恢复有声
     */
    fun setMuted(isMuted: Boolean)

    /**
     * 设置是否循环播放。
     *
     * @param isLooping `true` 表示循环播放
     */
    fun setLooping(isLooping: Boolean)

    /**
     * 设置音量倍数。
     *
     * @param volumeMultiplier 音量倍数
     */
    fun setVolumeMultiplier(volumeMultiplier: Float)

    /**
     * Sets the playback speed; every later [start] applies it again.
     */
    fun setPlaybackSpeed(speed: Float)

    /**
     * 获取当前播放状态。
     *
     * @return `true` 表示正在播放
     */
    fun isPlaying(): Boolean
}
