package com.ralbetec.android.videoplayer.core.callbacks

import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

/**
 * 播放器内核回调接口。
 *
 * 定义播放器内核生命周期事件的接收方法，
 * 由 [DefaultInnerPlayerCallback] 统一转换为对外回调。
 *
 * @see DefaultInnerPlayerCallback
 */
interface InnerPlayerCallback {

    /**
     * 视频播放暂停
     */
    fun onPaused()

    /**
     * 视频播放
     */
    fun onPlaying()

    /**
     * 视频原生播放器准备完毕，可以启动播放
     *
     */
    fun onPrepared()

    /**
     * 视频播放完成
     *
     * @param video 播放视频
     */
    fun onVideoStart(video: PlayableVideo)

    /**
     * 播放错误
     *
     * @param video 播放视频
     * @param errType 错误类型
     * @param message 错误描述
     * @param originErrType 原始错误类型
     */
    fun onError(
        video: PlayableVideo?, errType: Int,
        message: String?, originErrType: Int
    )

    /**
     * 播放加载状态变化回调
     *
     * @param isBuffering 正在缓冲
     */
    fun onBuffering(isBuffering: Boolean)

    /**
     * 视频渲染第一帧时的回调
     */
    fun onRenderFirstFrame()

    /**
     * 空闲状态
     */
    fun onIdle()

    /**
     * 释放资源
     */
    fun release()

    /**
     * Empty companion so that extension members can be declared as InnerPlayerCallback.Companion
     * functions. It holds no state.
     */
    companion object

}
