/*
 * Acts as a single facade over several IPlayback backends, keyed by tag, and routes each call to
 * the backend named by the current video's playerTag. Status events fan out through one shared
 * StatusCallbackManager. The usual call order is: create with a configuration block,
 * attachToContainer, bindPlayback for each tag, canPlay(video) to switch videos and run
 * interceptors, then play with that same video. The playback getter switches backends lazily by
 * moving the view between them. release tears down callbacks, managers, every backend and the
 * lifecycle observer.
 */
package com.ralbetec.android.videoplayer.core

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import com.ralbetec.android.mediaplayer.base.IMediaSessionManager
import com.ralbetec.android.mediaplayer.base.OnPlayerTraceAnalyticsEventListener
import com.ralbetec.android.mediaplayer.base.manager.AbsLogger
import com.ralbetec.android.mediaplayer.base.manager.AudioBecomingNoisyManager
import com.ralbetec.android.mediaplayer.base.manager.AudioFocusManager
import com.ralbetec.android.mediaplayer.base.manager.WakeLockManager
import com.ralbetec.android.mediaplayer.base.manager.WifiLockManager
import com.ralbetec.android.videoplayer.core.callbacks.DefaultInnerPlayerCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnBufferingCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnCompletedCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnErrorCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnIdleCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnPausedCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnPlayingCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnPreparedCallback
import com.ralbetec.android.videoplayer.core.callbacks.OnStreamProgressCallback
import com.ralbetec.android.videoplayer.core.interfaces.ICanPlayInterceptor
import com.ralbetec.android.videoplayer.core.interfaces.IPlayback
import com.ralbetec.android.videoplayer.core.manager.InnerLifecycleObserver
import com.ralbetec.android.videoplayer.core.manager.LoggerManager
import com.ralbetec.android.videoplayer.core.manager.StatusCallbackManager
import com.ralbetec.android.videoplayer.core.pojo.PlayableVideo

/**
 * 播放器统一入口
 */
class VideoPlayer private constructor(
    private val context: Context,
) : IVideoPlayer {
    /**
     * These managers stay null until attachToContainer creates them, so before that
     * acquireAudioAndLocks takes nothing and returns false.
     */
    private var audioFocusManager: AudioFocusManager? = null
    private var wifiLockManager: WifiLockManager? = null
    private var wakeLockManager: WakeLockManager? = null
    private var audioBecomingNoisyManager: AudioBecomingNoisyManager? = null
    private var mediaSessionManager: IMediaSessionManager? = null

    /**
     * The listener is kept here so that play can bind stats to it and release can release it, in
     * addition to being forwarded to the callback manager.
     */
    private var onPlayerTraceAnalyticsEventListener: OnPlayerTraceAnalyticsEventListener? = null

    override fun setOnPlayerTraceAnalyticsEventListener(listener: OnPlayerTraceAnalyticsEventListener?) {
        onPlayerTraceAnalyticsEventListener = listener
        // After release the manager is null, so the listener is then only stored locally.
        statusCallbackManager?.setOnPlayerTraceAnalyticsEventListener(listener)
    }

    /**
     * 重写 stopReasonCallback 定义停止播放原因
     */
    var stopReasonCallback: ((Int) -> Unit)? = null

    /**
     * 重写 pauseReasonCallback 定义暂停播放原因
     */
    var pauseReasonCallback: ((Int) -> Unit)? = null

    /**
     * The getter checks isInitialized before using this, so videos can be switched before a
     * container exists; the view is simply not attached then.
     */
    private lateinit var container: ViewGroup
    /**
     * canPlay2 consults these in insertion order, and the first one that refuses decides the
     * result.
     */
    private val canPlayInterceptorList by lazy { mutableListOf<ICanPlayInterceptor>() }
    /**
     * Only canPlay assigns a new video here; play refuses any video that is not equal to this one.
     */
    private var currentVideo: PlayableVideo? = null
    private var currentPlayback: IPlayback? = null
    /**
     * Despite its name, this is the looping flag: it is true when the repeat mode is non-zero, and
     * it is pushed to every bound backend.
     */
    private var reuseSurface = false
    var lifecycle: Lifecycle? = null
    /**
     * This is non-null until release; after that every add* call is ignored.
     */
    private var statusCallbackManager: StatusCallbackManager? = StatusCallbackManager()
    private val playbacksByTag: LinkedHashMap<String, IPlayback> = LinkedHashMap()
    /**
     * The backend is resolved on every access from currentVideo.playerTag, and the resolution has
     * side effects. Example: backend A is current, then canPlay switches to a video tagged "b".
     * The next access detaches A from the container, makes B current, applies the render type and
     * attaches B. The getter returns null when there is no current video or no backend for the tag
     * (logged), which turns most public methods into no-ops.
     */
    private val playback: IPlayback?
        get() {
            currentVideo?.let { video ->
                val playback = playbacksByTag[video.playerTag]
                if (playback != null) {
                    if (playback != currentPlayback) {
                        if (::container.isInitialized) {
                            currentPlayback?.detachView(container)
                        }
                        currentPlayback = playback
                        playback.setRenderType(VideoPlayerConfigs.renderType)
                        playback.setMuted(isPlaying2())

                        //挂载到新 container 上
                        if (::container.isInitialized) {
                            // If attaching fails, the error is reported against the current video,
                            // but the backend is still returned and stays current.
                            try {
                                playback.attachView(container)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                statusCallbackManager?.notifyError(
                                    currentVideo,
                                    2,
                                    "mountView exception",
                                    2
                                )
                            }
                        }
                    }
                    return playback
                } else {
                    logError { notFoundPlayerMessage(video) }
                }
            }
            return null
        }

    companion object {

        /**
         * Enables or disables logging globally and then runs the block with the new player as
         * receiver. Members that exist only on VideoPlayer, such as lifecycle and the reason
         * callbacks, are reachable only inside the block, because the caller gets back the
         * IVideoPlayer interface.
         */
        fun create(
            context: Context,
            isDebug: Boolean = false,
            block: VideoPlayer.() -> Unit
        ): IVideoPlayer {
            LoggerManager.setEnabled(isDebug)
            val iVideoPlayerImpl = VideoPlayer(
                context
            )
            iVideoPlayerImpl.apply {
                block.invoke(this)
            }
            return iVideoPlayerImpl
        }
    }

    override fun addCompletedCallback(tag: String, callback: OnCompletedCallback) {
        statusCallbackManager?.addCompletedCallback(tag, callback)
    }

    override fun addStreamProgressCallback(tag: String, callback: OnStreamProgressCallback) {
        statusCallbackManager?.addStreamProgressCallback(tag, callback)
    }

    override fun clearCallbacks(tag: String) {
        statusCallbackManager?.removePausedCallback(tag)
    }

    /**
     * Ends the old video and makes the new one current. The old video's end position is reported
     * only when it is above 0. The stop call runs before currentVideo changes, so it stops the old
     * video's backend. The new video's intercepted flag, change event and starting progress from
     * _whenErrorPlayedLength are always sent. If it is refused, an error carrying the
     * interceptor's class name is raised, audio focus is given up, and the method returns false.
     */
    override fun canPlay(video: PlayableVideo): Boolean {
        val oldVideo = currentVideo
        if (oldVideo != null && getCurrentPosition() > 0L) {
            statusCallbackManager?.notifyVideoEnd(oldVideo, getCurrentPosition())
        }
        playback?.stop()
        currentVideo = video
        val interceptResult = canPlay2(video)
        val canPlay = interceptResult.first
        video.isIntercepted = !canPlay
        statusCallbackManager?.notifyVideoChanged(video)
        statusCallbackManager?.notifyStreamProgress(
            video._whenErrorPlayedLength,
            video.duration
        )
        if (!canPlay) {
            statusCallbackManager?.notifyError(
                video,
                61695,
                interceptResult.second ?: "被ICanPlayFromInterceptor拦截",
                61695
            )
            audioFocusManager?.giveUpAudioFocus()
            return false
        }
        return true
    }

    /**
     * Returns (true, null) for an empty list or when every interceptor allows the video; the first
     * refusal stops the scan.
     */
    private fun canPlay2(video: PlayableVideo): Pair<Boolean, String?> {
        for (interceptor in canPlayInterceptorList) {
            if (!interceptor.canPlay(video)) {
                logInfo { canPlayInterceptedMessage() }
                return false to interceptor::class.java.name
            }
        }
        return true to null
    }

    /**
     * Applies the current looping flag, so a backend bound after setRepeatMode behaves like the
     * others. Binding an existing tag again replaces the map entry. The !! throws if this is
     * called after release.
     */
    override fun bindPlayback(tag: String, iPlayback: IPlayback) {
        iPlayback.setLooping(isReuseSurface())
        playbacksByTag[tag] = iPlayback
        iPlayback.setPlayerCallback(
            DefaultInnerPlayerCallback(
                this,
                statusCallbackManager!!
            )
        )
    }

    override fun clearPlayback(tag: String) {
        statusCallbackManager?.removePlayingCallback(tag)
    }

    fun isReuseSurface(): Boolean {
        return reuseSurface
    }

    /**
     * 0: play once, any other value: loop; applied to every bound playback.
     */
    override fun getRepeatMode(): Int {
        return if (reuseSurface) 1 else 0
    }

    /**
     * Example: setRepeatMode(2) sets the flag to true, every bound backend loops, and
     * getRepeatMode then returns 1.
     */
    override fun setRepeatMode(value: Int) {
        reuseSurface = value != 0
        playbacksByTag.values.forEach { it.setLooping(reuseSurface) }
    }

    override fun setPlaybackSpeed(speed: Float) {
        playback?.setPlaybackSpeed(speed)
    }

    override fun addPausedCallback(tag: String, callback: OnPausedCallback) {
        statusCallbackManager?.addPausedCallback(tag, callback)
    }

    override fun removePausedCallback(tag: String) {
        statusCallbackManager?.removePausedCallback(tag)
    }

    override fun getCurrentPosition(): Long {
        // Returns 0 when no backend resolves, which canPlay and stop treat as "nothing played".
        return playback?.currentPosition ?: 0L
    }

    override fun addPlayingCallback(tag: String, callback: OnPlayingCallback) {
        statusCallbackManager?.addPlayingCallback(tag, callback)
    }

    override fun getVolumeMultiplier(): Float {
        return playback?.speed ?: 1f
    }

    override fun setVolumeMultiplier(volumeMultiplier: Float) {
        playback?.setVolumeMultiplier(volumeMultiplier) ?: return
    }

    private fun canPlayInterceptedMessage(): String {
        return "<!-- canPlayFromInterceptor false -->"
    }

    /**
     * The duration is cached on the video. While the stored value is 0 or less, it is read from
     * the backend (0 if there is none) and written back, so once it is positive the backend is no
     * longer asked. With no current video the result is 0.
     */
    override fun getDuration(): Long {
        return currentVideo?.let {
            if (it.duration <= 0) {
                it.duration = playback?.duration ?: 0L
            }
            it.duration
        } ?: 0L
    }

    /**
     * 播放的如果不是当前的视频资源，为false
     */
    override fun isPlaying(): Boolean {
        return playback?.isPlaying() ?: false
    }

    /**
     * The video must equal the one set by canPlay; otherwise an error is logged and nothing
     * happens.
     */
    override fun play(playableVideo: PlayableVideo) {
        if (currentVideo != playableVideo) {
            logError { playableMismatchMessage() }
            return
        }

        currentVideo = playableVideo
        playableVideo.isAutoPlay = true
        onPlayerTraceAnalyticsEventListener?.bindStats(playableVideo)
        // Audio focus and locks are taken before the video is handed to the backend. If no backend
        // resolves, only the auto-play flag and the stats binding take effect.
        playback?.apply {
            acquireAudioAndLocks()
            setVideo(playableVideo)
        }
    }

    private fun playableMismatchMessage(): String {
        return "播放内容不对，请先调用 switchPlayableVideo 接口"
    }

    override fun addErrorCallback(tag: String, callback: OnErrorCallback) {
        statusCallbackManager?.addErrorCallback(tag, callback)
    }

    override fun isReady(): Boolean {
        return playback?.isPrepared() ?: false
    }

    /**
     * currentPlayback is cleared first, and each backend is stopped before it is released; the
     * emptied map makes later tag lookups fail.
     */
    private fun releasePlaybacks() {
        currentPlayback = null
        for (playback in playbacksByTag) {
            playback.value.stop()
            playback.value.release()
        }
        playbacksByTag.clear()
    }

    override fun pause() {
        logInfo { playerPauseMessage() }
        playback?.pause()
    }

    private fun playerPauseMessage(): String {
        return "player pause"
    }

    override fun addBufferingCallback(tag: String, callback: OnBufferingCallback) {
        statusCallbackManager?.addBufferingCallback(tag, callback)
    }

    /**
     * The callback manager is cleared and nulled first. After release, add* calls do nothing, and
     * bindPlayback throws on its !!.
     */
    override fun release() {
        logInfo { playerReleaseMessage() }
        statusCallbackManager?.clearAll()
        statusCallbackManager = null
        onPlayerTraceAnalyticsEventListener?.release()
        onPlayerTraceAnalyticsEventListener = null
        clearManagers()
        releasePlaybacks()
        releaseAudioLocks()
        lifecycle?.removeObserver(_innerLifecycleObserver)
    }

    private fun playerReleaseMessage(): String {
        return "player release"
    }

    /**
     * Does the same as start: it takes focus and locks, then starts the current backend.
     */
    override fun resume() {
        playback?.apply {
            acquireAudioAndLocks()
            start()
        }
    }

    override fun seekTo(position: Long) {
        playback?.seekTo(position)
    }

    /**
     * Releases focus and stay-awake but keeps the manager instances, unlike clearManagers.
     */
    private fun releaseAudioLocks() {
        audioFocusManager?.giveUpAudioFocus()
        wifiLockManager?.setStayAwake(false)
        wakeLockManager?.setStayAwake(false)
        audioBecomingNoisyManager?.setEnabled(false)
    }

    override fun start() {
        playback?.apply {
            acquireAudioAndLocks()
            start()
        }
    }

    /**
     * The end position is reported before the backend is stopped, and only when it is above 0.
     */
    override fun stop() {
        logInfo { playerStopMessage() }
        currentVideo?.let {
            if (getCurrentPosition() > 0L) {
                statusCallbackManager?.notifyVideoEnd(it, getCurrentPosition())
            }
        }
        playback?.stop()
    }

    private fun playerStopMessage(): String {
        return "player stop"
    }

    override fun skipToPrevious(reason: Int): Boolean {
        stopReasonCallback?.invoke(reason)
        return true
    }

    override fun addIdleCallback(tag: String, callback: OnIdleCallback) {
        statusCallbackManager?.addIdleCallback(tag, callback)
    }

    override fun skipToNext(reason: Int): Boolean {
        pauseReasonCallback?.invoke(reason)
        return true
    }

    /**
     * The message is handed over as a block instead of being built here, so the helper messages
     * are produced only inside the logger's MsgBlock.
     */
    private fun logInfo(content: () -> String) {
        LoggerManager.debug(AbsLogger.MsgBlock { content() })
    }

    private fun logError(content: () -> String) {
        LoggerManager.error(AbsLogger.MsgBlock { content() })
    }

    private fun notFoundPlayerMessage(video: PlayableVideo): String {
        return "Not found ${video.playerTag} Player instance."
    }

    /**
     * Stores the container that the playback getter uses on the next backend switch; a backend
     * that is already current is not attached here.
     */
    override fun attachToContainer(container: ViewGroup) {
        this.container = container
        initManagers()
    }

    private fun initWifiLock() {
        wifiLockManager = WifiLockManager(context)
        wifiLockManager?.setEnabled(true)
    }

    private fun initWakeLock() {
        wakeLockManager = WakeLockManager(context)
        wakeLockManager?.setEnabled(true)
    }

    private fun initAudioBecomingNoisy() {
        audioBecomingNoisyManager = AudioBecomingNoisyManager(context, this)
    }

    private fun initAudioFocus() {
        audioFocusManager = AudioFocusManager(context, this)
    }

    override fun addPreparedCallback(tag: String, callback: OnPreparedCallback) {
        statusCallbackManager?.addPreparedCallback(tag, callback)
    }

    private fun initManagers() {
        initAudioFocus()
        initWifiLock()
        initWakeLock()
        initAudioBecomingNoisy()
    }

    // Locks are only taken when the audio focus manager has been set up
    private fun acquireAudioAndLocks(): Boolean {
        audioFocusManager?.let {
            val audioFocus = it.tryToGetAudioFocus()
            wifiLockManager?.setStayAwake(true)
            wakeLockManager?.setStayAwake(true)
            audioBecomingNoisyManager?.setEnabled(true)
            return audioFocus
        }
        return false
    }

    /**
     * Each manager is disabled and released, then nulled, so later acquire and release calls do
     * nothing until attachToContainer runs again.
     */
    private fun clearManagers() {
        audioFocusManager?.giveUpAudioFocus()
        audioFocusManager = null

        wifiLockManager?.setEnabled(false)
        wifiLockManager?.setStayAwake(false)
        wifiLockManager = null

        wakeLockManager?.setEnabled(false)
        wakeLockManager?.setStayAwake(false)
        wakeLockManager = null

        audioBecomingNoisyManager?.setEnabled(false)
        audioBecomingNoisyManager = null

        mediaSessionManager?.release()
        mediaSessionManager = null
    }

    private var maxRetryCount: Int = 4
    /**
     * isPlaying2 returns this, and the playback getter passes it to setMuted when a backend
     * becomes current.
     */
    private var autoPlay: Boolean = true

    override fun isPlaying2(): Boolean {
        return autoPlay
    }

    /**
     * Created on first use with this player; release removes it from lifecycle.
     */
    private val _innerLifecycleObserver by lazy {
        InnerLifecycleObserver(this)
    }
}
