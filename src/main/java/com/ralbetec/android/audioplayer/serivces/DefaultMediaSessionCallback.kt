/*
 * Maps media session callbacks onto a PlayerManager. Transport actions become pause, start, stop,
 * seek, skip and repeat-mode calls, and media-id requests become a PlayableSound carrying only
 * that id. The manager is held weakly and read through playerManager on each call, so every action
 * quietly does nothing once it is gone. Each override first logs a message built by a private
 * companion helper and then acts. onCommand, onCustomAction, onSkipToQueueItem and onPlayFromUri
 * take no action of their own beyond logging. The class is open and exposes playerManager as
 * protected, so a subclass can override single actions and reuse the same manager lookup.
 */
package com.ralbetec.android.audioplayer.serivces

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import com.ralbetec.android.audioplayer.manager.LoggerManager
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import java.lang.ref.WeakReference

internal open class DefaultMediaSessionCallback(manager: PlayerManager?) : MediaSessionCompat.Callback() {
    /**
     * A weak reference to a nullable manager: a null argument and a collected manager look the
     * same, and both turn every action into a no-op.
     */
    private val managerRef = WeakReference(manager)
    protected val playerManager: PlayerManager?
        get() = managerRef.get()

    override fun onStop() {
        // A session stop only pauses the player, while the MEDIA_STOP key in onMediaButtonEvent
        // calls stop(); the two paths reach different manager methods.
        LoggerManager.debug { stopPauseMessage() }
        playerManager?.pause()
    }

    override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
        super.onCommand(command, extras, cb)
        LoggerManager.debug { commandMessage(command, extras) }
    }

    override fun onCustomAction(action: String?, extras: Bundle?) {
        super.onCustomAction(action, extras)
        LoggerManager.debug { customActionMessage(action, extras) }
    }

    /**
     * Handles only MEDIA_STOP, MEDIA_PAUSE and MEDIA_PLAY here and returns true for them. Other key
     * codes, and intents without a key event, are left to the base class, whose result is returned.
     */
    public override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
        // Yields null for an intent without a key event; that case skips the when and falls
        // through to the base class.
        val key = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
        key?.let { event ->
            LoggerManager.debug{
                mediaButtonMessage(event)
            }

            // Each matched branch returns true at once, so a key handled here never reaches the
            // base class.
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_STOP -> {
                    LoggerManager.debug { stopKeyCodeMessage() }
                    playerManager?.stop()
                    return true
                }

                KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                    LoggerManager.debug { pauseKeyCodeMessage() }
                    playerManager?.pause()
                    return true
                }

                KeyEvent.KEYCODE_MEDIA_PLAY -> {
                    LoggerManager.debug { playKeyCodeMessage() }
                    playerManager?.start()
                    return true
                }

                else -> {}
            }
        }


        return super.onMediaButtonEvent(mediaButtonEvent)
    }

    override fun onSkipToNext() {
        LoggerManager.debug { skipToNextMessage() }
        // Both skip methods pass a fixed constant and read no session state, so every skip request
        // takes the same path into PlayerManager.
        playerManager?.skipToNext(12296)
    }

    override fun onSkipToPrevious() {
        LoggerManager.debug { skipToPreviousMessage() }
        playerManager?.skipToPrevious(12292)
    }

    override fun onSkipToQueueItem(queueId: Long) {
        LoggerManager.debug { skipToQueueItemMessage(queueId) }
        // no-op
    }

    override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        LoggerManager.debug { playFromMediaIdMessage(mediaId, extras) }
        // A null mediaId is ignored. Otherwise a fresh PlayableSound is handed to playSound, and
        // uniqueId is the only field set on it here.
        mediaId?.let {
            //根据mediaId获取PlayableSound
            val sound = PlayableSound().apply {
                uniqueId = mediaId
            }
            playerManager?.playSound(sound)
        }
    }

    override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
        LoggerManager.debug { playFromUriMessage(uri, extras) }
        // no-op
    }

    override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
        LoggerManager.debug { prepareFromMediaIdMessage(mediaId, extras) }
        // Built the same way as in onPlayFromMediaId, but passed to prepare instead of playSound,
        // so nothing here calls start.
        mediaId?.let {
            //根据mediaId获取PlayableSound
            val sound = PlayableSound().apply {
                uniqueId = mediaId
            }
            playerManager?.prepare(sound)
        }
    }

    override fun onPause() {
        LoggerManager.debug { pauseMessage() }
        playerManager?.pause()
    }

    override fun onPlay() {
        LoggerManager.debug { playMessage() }
        playerManager?.start()
    }

    override fun onSeekTo(position: Long) {
        LoggerManager.debug { seekToMessage(position) }
        playerManager?.seekTo(position)
    }

    override fun onSetRepeatMode(repeatMode: Int) {
        super.onSetRepeatMode(repeatMode)
        LoggerManager.debug { setRepeatModeMessage(repeatMode) }

        // Session repeat modes are translated to the manager's integer codes: REPEAT_MODE_NONE
        // gives 3, REPEAT_MODE_ONE gives 2, and every other value, including REPEAT_MODE_ALL and
        // REPEAT_MODE_GROUP, gives 4.
        playerManager?.setRepeatMode(when (repeatMode) {
            PlaybackStateCompat.REPEAT_MODE_NONE -> {
                3
            }
            PlaybackStateCompat.REPEAT_MODE_ONE -> {
                2
            }
            else -> {
                4
            }
        })
    }

    /**
     * The message builders are called only inside LoggerManager.debug lambdas, so each string is
     * built only if that lambda runs.
     */
    companion object {
        private val tag: String = DefaultMediaSessionCallback::class.java.simpleName
        private fun skipToQueueItemMessage(queueId: Long): String {
            return tag + " onSkipToQueueItem queueId: " + queueId
        }

        private fun stopPauseMessage(): String {
            return "$tag onStop - pause action"
        }

        /**
         * Unlike the other helpers, the three key-code messages carry no tag prefix.
         */
        private fun stopKeyCodeMessage(): String {
            return "Key Code: KeyEvent.KEYCODE_MEDIA_STOP"
        }

        private fun pauseKeyCodeMessage(): String {
            return "Key Code: KeyEvent.KEYCODE_MEDIA_PAUSE"
        }

        private fun playKeyCodeMessage(): String {
            return "Key Code: KeyEvent.KEYCODE_MEDIA_PLAY"
        }

        private fun mediaButtonMessage(keyEvent: KeyEvent): String {
            return "$tag onMediaButtonEvent Key Code: ${keyEvent.keyCode}"
        }

        private fun customActionMessage(action: String?, extras: Bundle?): String {
            return "$tag onCustomAction action: $action, extras: $extras"
        }

        private fun commandMessage(command: String?, extras: Bundle?): String {
            return "$tag onCommand command: $command, extras: $extras"
        }

        private fun skipToPreviousMessage(): String {
            return "$tag onSkipToPrevious"
        }

        private fun skipToNextMessage(): String {
            return "$tag onSkipToNext"
        }

        private fun playFromUriMessage(uri: Uri?, extras: Bundle?): String {
            return "$tag onPlayFromUri uri: $uri, extras: $extras"
        }

        private fun prepareFromMediaIdMessage(mediaId: String?, extras: Bundle?): String {
            return "$tag onPrepareFromMediaId mediaId: $mediaId, extras: $extras"
        }

        private fun pauseMessage(): String {
            return "$tag onPause"
        }

        private fun playMessage(): String {
            return "$tag onPlay"
        }

        private fun seekToMessage(position: Long): String {
            return "$tag onSeekTo position: $position"
        }

        private fun playFromMediaIdMessage(mediaId: String?, extras: Bundle?): String {
            return "$tag onPlayFromMediaId mediaId: $mediaId, extras: $extras"
        }

        private fun setRepeatModeMessage(repeatMode: Int): String {
            return "$tag onSetRepeatMode repeatMode: $repeatMode"
        }
    }
}
