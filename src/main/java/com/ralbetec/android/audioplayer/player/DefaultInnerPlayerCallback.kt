/*
 * Relays player events from InnerPlayerCallback to StatusCallbackManager, and to
 * StatusCallbackManagerV2 for sound end and V2 errors, logging each one. Playing starts a
 * main-thread coroutine loop that sends progress on an interval scaled by speed, and pausing
 * cancels that loop. Completion notifies listeners first, then hands off to handleRepeatMode,
 * which reads playerManager's repeat mode to choose the next step. Protected open getters let
 * subclasses replace the player queries, the timer scope and the job storage.
 */
package com.ralbetec.android.audioplayer.player

import com.ralbetec.android.audioplayer.callbacks.InnerPlayerCallback
import com.ralbetec.android.audioplayer.manager.LoggerManager
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.manager.StatusCallbackManager
import com.ralbetec.android.audioplayer.manager.StatusCallbackManagerV2
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Desc 播放回调分发
 */
open class DefaultInnerPlayerCallback(
    private val playerManager: PlayerManager = PlayerManager
) : InnerPlayerCallback {
    private var timerJob: Job? = null
    /**
     * Built on first use on Dispatchers.Main, so every notifyStreamProgress runs on the main
     * thread, under the scope's own Job.
     */
    private val lazyTimerScope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main + Job()) }

    override fun onPaused() {
        LoggerManager.debug { "onPaused" }
        stopTimer()
        StatusCallbackManager.notifyPaused()
    }

    override fun onPlaying() {
        LoggerManager.debug { "onPlaying" }
        startProgressUpdates()
        StatusCallbackManager.notifyPlaying()
    }

    override fun onPrepared(sound: PlayableSound?) {
        LoggerManager.debug { "onPrepared sound: $sound" }
        StatusCallbackManager.notifyPrepared(sound)
    }

    override fun onError(sound: PlayableSound?, errType: Int, message: String?) {
        LoggerManager.debug { "onError errType: $errType, message: $message" }
        // A non-null sound is changed in place before notifyError, so listeners receive the
        // updated object. A null message becomes "un know".
        sound?.apply {
            sourcePath = ""
            _whenErrorPlayedLength = this@DefaultInnerPlayerCallback.getDuration()
        }
        StatusCallbackManager.notifyError(sound, errType, message ?: "un know")
    }

    override fun onCompleted(sound: PlayableSound) {
        LoggerManager.debug { "onCompleted sound: $sound" }
        // Both end notifications and notifyCompleted go out before handleRepeatMode, so listeners
        // hear of this sound's end before any replay or skip it starts.
        StatusCallbackManager.notifySoundEnd(sound, sound.duration)
        StatusCallbackManagerV2
            .notifySoundEnd(8, sound, sound.duration)
        StatusCallbackManager.notifyCompleted(sound)
        handleRepeatMode(sound)
    }

    override fun onV2Error(sound: PlayableSound?, errType: Int, originErrType: Int, message: String?) {
        StatusCallbackManagerV2
            .notifyError(sound, errType, originErrType, message ?: "un know")
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        LoggerManager.debug { "onLoading isLoading: $isLoading" }
        StatusCallbackManager.notifyLoading(isLoading, isPlayerPlaying())
    }

    protected open fun getPosition() = playerManager.getDuration()

    protected open fun getDuration() = playerManager.getCurrentPosition()

    protected open fun getSpeed() = playerManager.getPlaybackSpeed()

    /**
     * At speed 1.0 the tick is 1000 ms, and at 2.0 it is 500 ms. The loop reads it again on every
     * pass, so a speed change applies from the next tick.
     */
    protected open fun getTimerInterval() = (1000 / getSpeed()).toLong()

    protected open fun getTimerJob(): Job? {
        return timerJob
    }

    protected open fun setTimerJob(job: Job?) {
        this.timerJob = job
    }

    protected open fun getTimerScope(): CoroutineScope {
        return lazyTimerScope
    }

    private fun startProgressUpdates() {
        // Cancelling first keeps a repeated onPlaying from leaving an older loop running.
        stopTimer()
        if (!isPlayerPlaying()) {
            return
        }
        val job = getTimerScope().launch {
            // Runs until the job is cancelled. delay is the cancellation point, so no progress is
            // sent after stopTimer.
            while (true) {
                delay(getTimerInterval())
                StatusCallbackManager
                    .notifyStreamProgress(getDuration(), getPosition())
            }
        }
        setTimerJob(job)
    }

    private fun stopTimer() {
        val job = getTimerJob()
        if (job != null && job.isActive && !job.isCancelled) {
            job.cancel()
        }
    }

    open fun handleRepeatMode(sound: PlayableSound) {
        if (!Configs.isEnabled()) {
            return
        }
        val currRepeatMode = playerManager.getRepeatMode()
        // Mode 1 takes no action and mode 2 replays the same sound. Any other value calls
        // skipToNext, and the playlist is reported completed only when that returns false.
        when (currRepeatMode) {
            1 -> {}
            2 -> playerManager.replaySound(sound)
            else -> if (!playerManager.skipToNext(1032)) {
                StatusCallbackManager
                    .notifyPlaylistCompleted(playerManager.getCurrentPlaylistKey())
            }
        }
    }

    protected open fun isPlayerPlaying(): Boolean {
        return playerManager.isPlaying()
    }

    companion object

    /**
     * [DefaultInnerPlayerCallback]的配置信息
     */
    object Configs {
        /**
         * [handleRepeatMode] 开关
         */
        var enabled: Boolean = true
        internal fun isEnabled(): Boolean {
            return enabled
        }
    }
}
