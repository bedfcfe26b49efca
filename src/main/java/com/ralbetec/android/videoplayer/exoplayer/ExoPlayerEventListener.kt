/*
 * Turns ExoPlayer Player.Listener events into InnerPlayerCallback calls on the owning
 * DefaultExoPlayer, and logs the other events. The player is held weakly, so each event looks up
 * the player and its callback again and does nothing once the player is collected. Two flags are
 * shared across events. playbackState is written by onPlaybackStateChanged and read when
 * play-when-ready changes, to report buffering. prepared is set by onRenderedFirstFrame and
 * cleared by STATE_IDLE, so onPrepared fires once per preparation. Errors are sorted by error code
 * into a numeric type before they reach the callback.
 */
package com.ralbetec.android.videoplayer.exoplayer

import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.metadata.Metadata
import com.ralbetec.android.videoplayer.core.callbacks.InnerPlayerCallback
import com.ralbetec.android.videoplayer.core.manager.LoggerManager
import java.lang.ref.WeakReference

class ExoPlayerEventListener(innerExoPlayer: DefaultExoPlayer) : Player.Listener {
    //Exoplayer的弱引用对象
    private val playerRef = WeakReference(innerExoPlayer)

    //一些状态的标记
    private var playbackState = Player.STATE_IDLE
    /**
     * True from the first rendered frame until the player returns to STATE_IDLE; it gates
     * onPrepared and, while the player view is visible, onPlaying.
     */
    private var prepared = false

    private fun getCallback(): InnerPlayerCallback? {
        return getPlayer()?.callback
    }

    private fun getPlayer(): DefaultExoPlayer? {
        return playerRef.get()
    }

    //是否是缓冲状态
    private fun isBuffering(): Boolean {
        // Reads the last state stored by onPlaybackStateChanged, not the live player state.
        return Player.STATE_BUFFERING == playbackState
    }

    //是否正在播放状态
    private fun isPlaying(): Boolean {
        // Returns false both when the player is not playing and when it has been collected.
        return getPlayer()?.isPlaying() ?: false
    }

    private fun mediaMetadataLogMessage(mediaMetadata: MediaMetadata): String =
        "onMediaMetadataChanged: mediaMetadata = $mediaMetadata"

    private fun metadataLogMessage(metadata: Metadata): String =
        "onMetadata: metadata = $metadata"

    private fun playWhenReadyLogMessage(
        playWhenReady: Boolean,
        reason: Int,
        reasonMsg: String
    ): String =
        "onPlayWhenReadyChanged: playWhenReady = $playWhenReady, reason = $reason, reasonMsg = $reasonMsg"

    private fun playbackParametersLogMessage(playbackParameters: PlaybackParameters): String =
        "onPlaybackParametersChanged: playbackParameters = $playbackParameters"

    private fun playerStateLogMessage(state: Int, listener: ExoPlayerEventListener): String =
        "onPlayerStateChanged: playbackState = $state，playWhenReady=${listener.isPlaying()}"

    private fun errorTypeLogMessage(error: PlaybackException): String =
        "onPlayerError type: ${error.errorCode}"

    private fun errorMessageLogMessage(error: PlaybackException): String =
        "onPlayerError message: ${error.message}"

    private fun repeatModeLogMessage(repeatMode: Int): String =
        "onRepeatModeChanged: repeatMode = $repeatMode"

    private fun volumeLogMessage(volume: Float): String = "onVolumeChanged: volume = $volume"

    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        LoggerManager.error { errorTypeLogMessage(error) }
        LoggerManager.error { errorMessageLogMessage(error) }
        val code = error.errorCode
        val message: String
        val type: Int
        // Codes 3001-3004, 4001-4005 and 5001-5002 give type 2, codes 2000-2009 give type 1, and
        // any other code gives type 10; e.g. code 4003 gives type 2 and code 1000 gives type 10.
        // The message text is the same in every branch.
        when {
            3001 <= code && code < 3005
                    || 4001 <= code && code < 4006
                    || 5001 <= code && code < 5003
            -> {
                message =
                    "Player error: ${error.errorCodeName} (${error.errorCode}), ${error.message}"
                type = 2
            }
            2000 <= code && code < 2010 -> {
                message =
                    "Player error: ${error.errorCodeName} (${error.errorCode}), ${error.message}"
                type = 1
            }
            else -> {
                message =
                    "Player error: ${error.errorCodeName} (${error.errorCode}), ${error.message}"
                type = 10
            }
        }
        // Passes the current playableVideo, which may be null, and the raw errorCode along with
        // the derived type.
        getCallback()?.onError(getPlayer()?.playableVideo, type, message, error.errorCode)
    }

    override fun onMetadata(metadata: Metadata) {
        metadata.apply {
            LoggerManager.info { metadataLogMessage(this) }
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        playbackParameters.apply {
            LoggerManager.info { playbackParametersLogMessage(this) }
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // reasonMsg only adds detail to the log line; any reason not listed gives an empty string.
        val reasonMsg = when (reason) {
            Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> "Playback has been paused because of user request."
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> "Playback has been paused to avoid becoming noisy."
            Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> "Playback has been paused because of a loss of audio focus."
            Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> "Playback has been paused at the end of a media item."
            Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> "Playback has been started or paused because of a remote change."
            else -> ""
        }
        LoggerManager.info { playWhenReadyLogMessage(playWhenReady, reason, reasonMsg) }
        // No callbacks are sent when the player is gone or has no video loaded.
        if (getPlayer() == null || getPlayer()?.playableVideo == null) {
            return
        }
        if (isPlaying()) {
            // While the player view is visible, onPlaying waits until the first frame has
            // rendered; otherwise it is sent at once. Buffering is then reported from the stored
            // state, e.g. true if the last state was STATE_BUFFERING.
            if (getPlayer()?.isPlayerViewVisible() == true) {
                if (prepared) {
                    getCallback()?.onPlaying()
                }
            } else {
                getCallback()?.onPlaying()
            }
            getCallback()?.onBuffering(isBuffering())
        } else {
            // When not playing, it reports paused and clears buffering, whatever state is stored.
            getCallback()?.onPaused()
            getCallback()?.onBuffering(false)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onPlaybackStateChanged(playState: Int) {
        LoggerManager.info { playerStateLogMessage(playState, this) }
        // Stored before the null checks below, so isBuffering() stays current even when no video
        // is loaded.
        playbackState = playState
        when (playState) {
            Player.STATE_IDLE -> {
                // Clearing prepared lets the next first rendered frame fire onPrepared again.
                prepared = false
            }
            Player.STATE_BUFFERING -> {
                if (getPlayer() == null || getPlayer()?.playableVideo == null) {
                    return
                }
                getCallback()?.onBuffering(true)
            }
            Player.STATE_READY -> {
                if (getPlayer() == null || getPlayer()?.playableVideo == null) {
                    return
                }
                // Reaching ready ends buffering; onPlaying is sent only if the player is actually
                // playing at this point, not merely ready.
                getCallback()?.onBuffering(false)
                if (isPlaying()) {
                    getCallback()?.onPlaying()
                }
            }
            Player.STATE_ENDED -> {
                //播放完成滴
                getPlayer()?.playableVideo?.let { getCallback()?.onVideoStart(it) }
            }
        }
    }

    override fun onRenderedFirstFrame() {
        getCallback()?.onRenderFirstFrame()
        // onRenderFirstFrame fires on every call, but onPrepared fires only on the first frame
        // since prepared was last cleared; e.g. IDLE, frame, frame gives one onPrepared.
        if (!prepared) {
            prepared = true
            getCallback()?.onPrepared()
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        LoggerManager.info { repeatModeLogMessage(repeatMode) }
    }

    override fun onVolumeChanged(volume: Float) {
        LoggerManager.info { volumeLogMessage(volume) }
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        LoggerManager.info { mediaMetadataLogMessage(mediaMetadata) }
    }
}
