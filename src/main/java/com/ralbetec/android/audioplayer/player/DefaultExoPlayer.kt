/*
 * Plays one PlayableSound at a time through a single, lazily created ExoPlayer behind the
 * IPlayback interface. Media sources come from an OkHttp-backed data source with 5-second
 * timeouts. canPlay checks the path, builds the player on first use, loads the new item, prepares
 * it and seeks to a resume point; prepare does the same and then starts playback. A nested
 * listener, holding this class only weakly, turns ExoPlayer state and error events into
 * InnerPlayerCallback calls. Speed and volume live in fields, so they are applied again to a
 * player created later and to every new item.
 */
package com.ralbetec.android.audioplayer.player

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.Util
import com.ralbetec.android.audioplayer.callbacks.InnerPlayerCallback
import com.ralbetec.android.audioplayer.interfaces.IPlayback
import com.ralbetec.android.audioplayer.manager.LoggerManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

internal class DefaultExoPlayer(
    context: Context
) : IPlayback {
    /**
     * Only the application context is kept, so the player does not hold on to the context the
     * caller passed in.
     */
    private val context = context.applicationContext
    private var eventListener: ExoPlayerEventListener? = null
    private var exoPlayer: ExoPlayer? = null
    private var currentSound: PlayableSound? = null
    private var autoNext = false
    private var callback: InnerPlayerCallback? = null
    /**
     * Built on first use. DefaultDataSource.Factory sends http(s) URIs to the OkHttp factory and
     * reads local schemes such as file or content itself.
     */
    private val dataSourceFactory by lazy {
        val okHttpClient = OkHttpClient.Builder().apply {
            readTimeout(5, TimeUnit.SECONDS)
            writeTimeout(5, TimeUnit.SECONDS)
            connectTimeout(5, TimeUnit.SECONDS)
        }.build()
        val okHttp = OkHttpDataSource.Factory(okHttpClient)
        okHttp.setUserAgent(Util.getUserAgent(context, context.packageName))
        DefaultDataSource.Factory(context, okHttp)
    }
    private val mediaSourceFactory by lazy { ProgressiveMediaSource.Factory(dataSourceFactory) }

    /**
     * Creates the player only once and applies the stored volume to it. The single listener is
     * also created once and attached to that player.
     */
    private fun initPlayer() {
        if (exoPlayer == null) {
            exoPlayer = ExoPlayer.Builder(context).build()
            exoPlayer?.volume = volumeMultiplier
            exoPlayer?.setHandleAudioBecomingNoisy(true)
            if (eventListener == null) {
                eventListener = ExoPlayerEventListener(this)
            }
            exoPlayer?.addListener(eventListener!!)
        }
    }

    override var playbackSpeed: Float = 1f
        private set
    /**
     * Kept so that a volume set before the player exists is applied in initPlayer.
     */
    private var volumeMultiplier: Float = 1f

    override fun setVolumeMultiplier(multiplier: Float) {
        volumeMultiplier = multiplier
        exoPlayer?.volume = multiplier
    }

    /**
     * Returns 0 when there is no player yet, or when ExoPlayer throws IndexOutOfBoundsException.
     */
    override val position: Long
        get() = try {
            exoPlayer?.currentPosition ?: 0
        } catch (_: IndexOutOfBoundsException) {
            0
        }
    /**
     * True only when playWhenReady is set and the state is 2 or 3 (STATE_BUFFERING or
     * STATE_READY), so a requested play that has ended or is idle counts as not playing.
     */
    override val isPlaying: Boolean
        get() = exoPlayer?.let {
            val isValidStart = 2 == it.playbackState || 3 == it.playbackState
            it.playWhenReady && isValidStart
        } ?: false

    /**
     * Starts playback only when canPlay accepted the sound.
     */
    override fun prepare(playableSound: PlayableSound) {
        val play = canPlay(playableSound)
        if (play) {
            start()
        }
    }

    /**
     * Returns false, and reports error type 1 through both onError and onV2Error, when the path is
     * null or empty; in that case the player is left untouched.
     */
    override fun canPlay(playableSound: PlayableSound): Boolean {
        val path = playableSound.sourcePath
        val seekTo = playableSound.skipLength
        if (null == path || "" == path) {
            LoggerManager.error { "播放路径不能为空" }
            callback?.onError(playableSound, 1, "播放路径不能为空")
            callback?.onV2Error(
                playableSound,
                errType = 1,
                originErrType = 1,
                message = "播放路径不能为空"
            )
            return false
        }
        initPlayer()
        // Set before prepare, so that the listener's onPrepared and onPlaying events refer to the
        // new sound.
        currentSound = playableSound
        val audioAttributes = with(AudioAttributes.Builder()) {
            setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
            setUsage(C.USAGE_MEDIA)
            build()
        }
        exoPlayer?.setAudioAttributes(audioAttributes, false)
        val mediaItem = with(MediaItem.Builder()) {
            setUri(Uri.parse(path))
            build()
        }
        // Returning to idle first lets the listener report the new item as prepared.
        exoPlayer?.stop()
        mediaItem.apply {
            val source = mediaSourceFactory.createMediaSource(this)
            exoPlayer?.setMediaSource(source)
        }
        exoPlayer?.prepare()
        // The saved error position is read and reset, so it is used for one load only. It takes
        // precedence over skipLength. Example: a saved value of 30000 seeks to 30000 ms; with a
        // saved value of 0, autoNext true and skipLength 5000, the seek goes to 5000 ms; with
        // autoNext false there is no seek.
        val whenErrorPlayedLength = playableSound._whenErrorPlayedLength
        playableSound._whenErrorPlayedLength = 0
        // 播放失败时保存的当前播放进度
        if (whenErrorPlayedLength > 0) {
            exoPlayer?.seekTo(whenErrorPlayedLength)
        } else if (isAutoNext()) {
            if (seekTo > 0) {
                exoPlayer?.seekTo(seekTo)
            }
        }
        // Speed is applied again for each new item, so the stored value carries over from sound to
        // sound.
        applyPlaybackSpeed(playbackSpeed)
        return true
    }

    fun isAutoNext(): Boolean {
        return autoNext
    }

    /**
     * Setting the same speed again does nothing.
     */
    override fun setPlaybackSpeed(value: Float) {
        if (playbackSpeed == value) {
            return
        }
        playbackSpeed = value
        applyPlaybackSpeed(playbackSpeed)
    }

    /**
     * Pitch is fixed at 1.0, so only the tempo changes.
     */
    private fun applyPlaybackSpeed(speed: Float) {
        exoPlayer?.setPlaybackParameters(
            PlaybackParameters(
                speed,
                1.0f
            )
        )
    }

    /**
     * Acts only when playWhenReady is false; a redundant start does not re-send the speed.
     */
    override fun start() {
        exoPlayer?.let {
            if (false == it.playWhenReady) {
                it.playWhenReady = true
                applyPlaybackSpeed(playbackSpeed)
            }
        }
    }

    override fun pause() {
        val isPlaying = exoPlayer?.playWhenReady
        if (isPlaying == true) {
            exoPlayer?.playWhenReady = false
        }
    }

    override fun stop() {
        exoPlayer?.stop()
    }

    override fun seekTo(position: Long) {
        exoPlayer?.seekTo(position)
    }

    /**
     * Once a non-null callback is stored, any later registration is ignored, so the callback
     * cannot be replaced or cleared this way.
     */
    override fun registerCallback(callback: InnerPlayerCallback?) {
        if (null != this.callback) {
            return
        }
        this.callback = callback
    }

    /**
     * The flag does not set ExoPlayer's repeat mode; it only decides whether canPlay seeks to
     * skipLength.
     */
    override fun setLooping(looping: Boolean) {
        this.autoNext = looping
    }

    /**
     * Holds the player weakly, so the listener does not keep it alive; once the player is
     * collected, every forwarded callback becomes a no-op.
     */
    private class ExoPlayerEventListener(innerExoPlayer: DefaultExoPlayer) :
        Player.Listener {
        private val playerRef = WeakReference(innerExoPlayer)
        private val player: DefaultExoPlayer?
            get() = playerRef.get()
        private val callback: InnerPlayerCallback?
            get() {
                player?.let {
                    return it.callback
                }
                return null
            }
        /**
         * The listener keeps its own copy of the last playback state; it drives the ENDED
         * de-duplication and isBufferingState.
         */
        private var playbackState: Int = Player.STATE_IDLE
        private val isBufferingState: Boolean
            get() = 2 == playbackState
        private val isPlayingNow: Boolean
            get() = player?.isPlaying ?: false
        /**
         * Makes onPrepared fire once per preparation; the flag is reset when the player returns to
         * IDLE, which canPlay forces through stop().
         */
        private var stateHandled = false

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)
            LoggerManager.error { "onPlayerError type: ${error.errorCode}" }
            LoggerManager.error { "onPlayerError message: ${error.message}" }
            // ExoPlayer 错误码转换为自定义错误码
            val errorLevel = when (error.errorCode) {
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION,
                PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED,
                PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> {
                    1
                }

                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
                PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED,
                PlaybackException.ERROR_CODE_DECODING_FAILED,
                PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
                PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED,
                PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> {
                    2
                }

                else -> {
                    10
                }
            }
            // 错误信息
            val errorMsg = with(error) {
                "Player error: ${errorCodeName} (${errorCode}), ${message}"
            }

            // 通知错误
            callback?.onError(
                player?.currentSound,
                errType = errorLevel,
                message = errorMsg
            )
            // onV2Error also receives the raw ExoPlayer code as originErrType, so the mapped level
            // does not hide the original cause.
            callback?.onV2Error(
                player?.currentSound,
                errType = errorLevel,
                originErrType = error.errorCode,
                message = errorMsg
            )
        }

        override fun onMetadata(metadata: Metadata) {
            LoggerManager.info { "onMetadata: metadata = $metadata" }
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            LoggerManager.info { "onPlaybackParametersChanged: playbackParameters = $playbackParameters" }
        }

        /**
         * Loading changes are forwarded whether or not a sound is set.
         */
        override fun onIsLoadingChanged(isLoading: Boolean) {
            LoggerManager.info { "onLoadingChanged: $isLoading" }
            callback?.onLoadingChanged(isLoading)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
        }

        override fun onPlayWhenReadyChanged(
            playWhenReady: Boolean,
            @Player.PlayWhenReadyChangeReason reason: Int
        ) {
            // The reason text is used only for logging; which callback fires depends on
            // isPlayingNow, not on the reason.
            val reasonMsg = when (reason) {
                Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST ->
                    "Playback has been paused because of user request."

                Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS ->
                    "Playback has been paused because of a loss of audio focus."

                Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY ->
                    "Playback has been paused to avoid becoming noisy."

                Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE ->
                    "Playback has been started or paused because of a remote change."

                Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM ->
                    "Playback has been paused at the end of a media item."

                else -> ""
            }
            LoggerManager.info {
                "onPlayerStateChanged: playWhenReady = $playWhenReady, reason = ${reason}, reasonMsg = $reasonMsg"
            }
            player?.let {
                if (it.currentSound != null) {
                    // While playing, loading is reported as true only if the last seen state was
                    // buffering; a pause always clears loading.
                    if (isPlayingNow) {
                        callback?.onLoadingChanged(isBufferingState)
                        callback?.onPlaying()
                    } else {
                        callback?.onLoadingChanged(false)
                        callback?.onPaused()
                    }
                }
            }
        }

        override fun onPlaybackStateChanged(@Player.State state: Int) {
            LoggerManager.info { "onPlayerStateChanged: playbackState = $state" }
            // After ENDED, a repeated ENDED is ignored until another state arrives. This
            // means onCompleted fires once per item.
            if (Player.STATE_ENDED == playbackState && Player.STATE_ENDED == state) return
            // The state is stored before dispatch, so isBufferingState and the ENDED check see the
            // newest value.
            playbackState = state
            when (state) {
                // Buffering is reported only when a sound has been loaded.
                Player.STATE_BUFFERING -> {
                    player?.let {
                        if (it.currentSound != null) {
                            callback?.onLoadingChanged(true)
                        }
                    }
                }

                // Each READY clears loading, but onPrepared fires only the first time after IDLE;
                // onPlaying fires only if playWhenReady is also set.
                Player.STATE_READY -> {
                    player?.let {
                        val sound = it.currentSound ?: return@let
                        if (!stateHandled) {
                            stateHandled = true
                            callback?.onPrepared(sound)
                        }
                        callback?.onLoadingChanged(false)
                        if (isPlayingNow) {
                            callback?.onPlaying()
                        }
                    }
                }

                // Reports completion for the current sound; the check above stops a repeated ENDED
                // from reaching this branch.
                Player.STATE_ENDED -> {
                    player?.let {
                        val sound = it.currentSound ?: return@let
                        callback?.onCompleted(sound)
                    }
                }

                // Returning to IDLE re-arms onPrepared for the next item.
                Player.STATE_IDLE -> {
                    stateHandled = false
                }
            }
        }

        override fun onRepeatModeChanged(repeatMode: Int) {
            LoggerManager.info { "onRepeatModeChanged: repeatMode = $repeatMode" }
        }

        override fun onVolumeChanged(volume: Float) {
            LoggerManager.info { "onVolumeChanged: volume = $volume" }
        }

        override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
            LoggerManager.info { "onMediaMetadataChanged: mediaMetadata = $mediaMetadata" }
        }
    }

    companion object
}
