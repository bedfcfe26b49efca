/*
 * Fans every media session callback out to all listeners held in the manager's
 * mediaSessionCallbackMap, so several handlers can react to one session. Each override logs
 * through LoggerManager (except onCustomAction), then looks up the manager through a weak
 * reference and calls the same method on each map value, in the map's iteration order. The map is
 * the only state involved. If the manager has been garbage collected or the map is null, a call
 * only logs and does nothing else. onMediaButtonEvent is the only method that combines results, by
 * OR-ing the listeners' answers with each other and then with the base class.
 */
package com.ralbetec.android.audioplayer.serivces

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import com.ralbetec.android.audioplayer.manager.LoggerManager
import java.lang.ref.WeakReference

internal class CompositeMediaSessionCallback(manager: APlayerMediaSessionManager) : MediaSessionCompat.Callback() {
    /**
     * Held weakly so that this callback, once registered with a session, does not keep the manager
     * alive; every dispatch must therefore tolerate a null lookup.
     */
    private val managerRef = WeakReference<APlayerMediaSessionManager>(manager)

    /**
     * Read fresh on each access and may become null between two calls, so each method reads it
     * once and works only inside the run block.
     */
    private val manager: APlayerMediaSessionManager?
        get() = managerRef.get()

    override fun onStop() {
        LoggerManager.debug { tag + " onStop" }
        manager?.run {
            // Every listener receives the call and none can stop the others; with an empty map the
            // call ends after the log line.
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onStop()
            }
        }
    }

    override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
        // The base class runs first, then every listener receives the same command, extras and
        // result receiver, so more than one listener may answer through cb.
        super.onCommand(command, extras, cb)
        LoggerManager.debug { tag + " onCommand command: " + command + ", extras: " + extras }
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onCommand(command, extras, cb)
            }
        }
    }

    override fun onCustomAction(action: String?, extras: Bundle?) {
        // Unlike the other overrides, no log line is written before the fan-out.
        super.onCustomAction(action, extras)
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onCustomAction(action, extras)
            }
        }
    }

    override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
        // The key event travels as a parcelable extra; a null intent or one without that extra
        // skips all listeners and goes straight to the base class.
        val keyEvent = mediaButtonEvent?.getParcelableExtra<KeyEvent?>(Intent.EXTRA_KEY_EVENT)
        var handled = false
        keyEvent?.run {
            LoggerManager.debug {
                tag + " onMediaButtonEvent Key Code: " + keyCode
            }
            manager?.run {
                // Every listener is asked, even after one returns true, so handled is true if at
                // least one claims the key; with answers false, true, false, all three run and
                // handled ends true.
                mediaSessionCallbackMap?.forEach { entry ->
                    if (entry.value.onMediaButtonEvent(mediaButtonEvent)) handled = true
                }
            }
        }
        // A key a listener handled is not passed on to the base class, which would dispatch it
        // again as onPlay, onPause or onStop.
        return handled || super.onMediaButtonEvent(mediaButtonEvent)
    }

    override fun onSkipToNext() {
        LoggerManager.debug { tag + " onSkipToNext" }
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onSkipToNext()
            }
        }
    }

    override fun onSkipToPrevious() {
        LoggerManager.debug { tag + " onSkipToPrevious" }
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onSkipToPrevious()
            }
        }
    }

    override fun onSkipToQueueItem(queueId: Long) {
        LoggerManager.debug { tag + " onSkipToQueueItem queueId: " + queueId }
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onSkipToQueueItem(queueId)
            }
        }
    }

    override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
        LoggerManager.debug {
            tag + " onPlayFromMediaId mediaId: " + mediaId + ", extras: " + extras
        }
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onPlayFromMediaId(mediaId, extras)
            }
        }
    }

    override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
        LoggerManager.debug { tag + " onPlayFromUri uri: " + uri + ", extras: " + extras }
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onPlayFromUri(uri, extras)
            }
        }
    }

    override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
        LoggerManager.debug {
            tag + " onPrepareFromMediaId mediaId: " + mediaId + ", extras: " + extras
        }
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onPrepareFromMediaId(mediaId, extras)
            }
        }
    }

    override fun onPause() {
        LoggerManager.debug { tag + " onPause" }
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onPause()
            }
        }
    }

    override fun onPlay() {
        LoggerManager.debug { tag + " onPlay" }
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onPlay()
            }
        }
    }

    override fun onSeekTo(position: Long) {
        LoggerManager.debug { tag + " onSeekTo position: " + position }
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onSeekTo(position)
            }
        }
    }

    override fun onSetRepeatMode(repeatMode: Int) {
        // The base class runs before the listeners, and the raw mode is forwarded, so each
        // listener maps the PlaybackStateCompat repeat constants itself.
        super.onSetRepeatMode(repeatMode)
        LoggerManager.debug { tag + " onSetRepeatMode repeatMode: " + repeatMode }
        manager?.run {
            mediaSessionCallbackMap?.forEach { entry ->
                entry.value.onSetRepeatMode(repeatMode)
            }
        }
    }

    companion object {
        /**
         * Simple class name, used as the prefix of every log message here.
         */
        private val tag: String = CompositeMediaSessionCallback::class.java.simpleName
    }
}
