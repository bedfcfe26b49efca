/*
 * Abstracts the underlying player engine: callers hand a sound to prepare and drive it with start,
 * pause, seekTo and stop, plus speed, volume multiplier and single-sound looping. Position,
 * playbackSpeed and isPlaying expose read-only state, and canPlay lets the engine refuse a sound.
 * Events flow back through the InnerPlayerCallback passed to registerCallback, which the docs ask
 * to register right after initialization.
 */
package com.ralbetec.android.audioplayer.interfaces

import com.ralbetec.android.audioplayer.callbacks.InnerPlayerCallback
import com.ralbetec.android.audioplayer.pojo.PlayableSound

interface IPlayback {
    /**
     * 当前播放进度
     */
    val position: Long

    /**
     * 当前播放速度
     */
    val playbackSpeed: Float

    /**
     * 是否正在播放
     */
    val isPlaying: Boolean

    /**
     * 设置是否单曲循环
     * @param looping true：单曲循环。false：列表循环、顺序播放、随机播放
     */
    fun setLooping(looping: Boolean)

    /**
     * 准备播放当前ContentPlayableSound
     */
    fun prepare(sound: PlayableSound)

    /**
     * 开始播放
     */
    fun start()

    /**
     * 当前播放的Sound是否能进行播放。例如：未下载。这里可以针对需求进行其他的自定义
     * @return 是否能播放
     */
    fun canPlay(sound: PlayableSound): Boolean

    /**
     * 暂停播放
     */
    fun pause()

    /**
     * 停止播放(例如退出APP)。在这里可能需要系统的释放
     */
    fun stop()

    /**
     * seek到固定点
     */
    fun seekTo(position: Long)

    /**
     * 设置播放速度
     * 注意：播放器内部请在播放速度有改变的时候进行回调
     * 注意：播放器内部请在播放器start和prepare的时方法用来同步状态
     * 注意：播放器内部请在播放器stop和reSet的时方法用来同步状态
     */
    fun setPlaybackSpeed(speed: Float)

    /**
     * 设置音量系数
     */
    fun setVolumeMultiplier(multiplier: Float)

    /**
     * 注册播放器回调。使用原则是放在init完成后直接注册即可
     */
    fun registerCallback(eventCallback: InnerPlayerCallback?)

    /**
     * Empty companion object; it lets extension functions be declared on IPlayback.Companion.
     */
    companion object
}
