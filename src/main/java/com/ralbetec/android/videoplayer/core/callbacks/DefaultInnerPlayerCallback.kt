package com.ralbetec.android.videoplayer.core.callbacks

import com.ralbetec.android.videoplayer.core.IVideoPlayer
import com.ralbetec.android.videoplayer.core.manager.StatusCallbackManager
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 播放器内核回调默认实现。
 *
 * 将播放器内核的生命周期事件统一转换为 [StatusCallbackManager] 的通知调用，
 * 同时维护流进度定时回调逻辑。
 *
 * @param iVideoPlayer 播放器引用，用于读取当前位置、时长、状态等
 * @param statusCallbackManager 回调管理器，所有事件最终都通过它分发
 */
open class DefaultInnerPlayerCallback(
    private val iVideoPlayer: IVideoPlayer,
    private val statusCallbackManager: StatusCallbackManager
) : InnerPlayerCallback {

    /**
     * 启动定时回调 Timer，按 [timerInterval] 周期上报流进度
     */
    private suspend fun doTimerScheduler() {
        while (true) {
            // Reports while playing and also before prepare; a player that is prepared but paused
            // is skipped.
            if (!isPrepared() || isPlayingNow()) {
                statusCallbackManager.notifyStreamProgress(currentPosition, duration)
            }
            // The interval shrinks as speed rises: 2.0x gives 500 ms and 0.5x gives 2000 ms.
            delay(timerInterval)
        }
    }

    companion object

    /**
     * 任务调度器
     */
    protected open var timerJob: Job? = null

    /**
     * 协程调度范围
     */
    protected open val timerScope by lazy {
        // Created on first use. It uses a plain Job rather than a supervisor, so one child that
        // throws cancels the whole scope. The main thread is the player's own thread (ExoPlayer
        // throws when read from another) and the one the progress listeners update views on.
        CoroutineScope(Dispatchers.Main + Job())
    }

    /**
     * 启动流进度更新调度器
     */
    private fun startProgressUpdateScheduler() {
        // 停止当前进度更新调度器
        cancelTimer()
        // 当前没有播放，直接返回，不启动新的定时器
        if (!isPlayingNow()) {
            // The earlier cancel means no timer is left running when not playing, and at most one
            // timer job is live.
            return
        }

        // Runs on the main thread, so stream progress is delivered there.
        val job = timerScope.launch {
            doTimerScheduler()
        }
        timerJob = job
    }

    /**
     * 取消定时器
     */
    private fun cancelTimer() {
        val job = timerJob ?: return
        if (job.isActive && !job.isCancelled) {
            job.cancel()
        }
    }

    override fun onPaused() {
        cancelTimer()
        statusCallbackManager.notifyPaused()
    }

    override fun onPlaying() {
        startProgressUpdateScheduler()
        statusCallbackManager.notifyPlaying()
    }

    override fun onVideoStart(video: PlayableVideo) {
        cancelTimer()
        // Reports the video as ended with its full duration as progress, then reports completion.
        statusCallbackManager.notifyVideoEnd(video, video.duration)
        statusCallbackManager.notifyCompleted(video)
    }

    override fun onError(
        video: PlayableVideo?,
        errType: Int,
        message: String?,
        originErrType: Int
    ) {
        cancelTimer()
        video?.apply {
            // Clears the source and keeps the position reached when the failure happened.
            sourcePath = ""
            _whenErrorPlayedLength = currentPosition
        }
        // Paused goes out before the error, so listeners see playback stopped first.
        statusCallbackManager.notifyPaused()
        statusCallbackManager.notifyError(
            video,
            errType,
            message ?: "未知错误",
            originErrType
        )
    }

    override fun onBuffering(isBuffering: Boolean) {
        statusCallbackManager.notifyBuffering(isBuffering)
    }

    override fun onRenderFirstFrame() {
        statusCallbackManager.notifyRenderFirstFrame()
    }

    override fun onIdle() {
        statusCallbackManager.notifyIdle()
    }

    /**
     * @return 当前播放位置（ms）
     */
    protected open val currentPosition: Long
        get() = iVideoPlayer.getCurrentPosition()

    /**
     * @return 视频总时长（ms）
     */
    protected open val duration: Long
        get() = iVideoPlayer.getDuration()

    /**
     * @return 当前播放速度
     */
    protected open val speed: Float
        get() = iVideoPlayer.getVolumeMultiplier()

    /**
     * @return 定时器间隔（ms），根据当前播放速度换算
     */
    protected open val timerInterval: Long
        get() = (1000 / speed).toLong()

    override fun onPrepared() {
        statusCallbackManager.notifyPrepared()
    }

    /**
     * @return 当前播放器是否已完成 prepare 阶段
     */
    protected open fun isPrepared(): Boolean {
        return iVideoPlayer.isReady()
    }

    /**
     * @return 当前播放器是否正在播放
     */
    protected open fun isPlayingNow(): Boolean {
        return iVideoPlayer.isPlaying()
    }

    override fun release() {
        timerJob?.cancel()
        // The scope stays cancelled for good, so later onPlaying calls launch nothing.
        timerScope.cancel()
    }
}
