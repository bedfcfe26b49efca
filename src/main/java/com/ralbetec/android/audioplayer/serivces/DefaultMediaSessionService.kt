/*
 * Runs a deprecated media browser service that owns one MediaSessionCompat and forwards its
 * transport controls and media buttons to the instance returned by PlayerService.getInstance.
 * onCreate registers the service with MediaBrowserServiceManager under a fixed key and then builds
 * the session. onDestroy, or release when the task is removed, deactivates, detaches and releases
 * the session and clears both fields. Metadata passed to updateMetadata goes straight onto the
 * session, and browsing clients get a fixed root and an empty child list. The callback holds the
 * player only weakly, so commands do nothing once the player is gone.
 */
package com.ralbetec.android.audioplayer.serivces

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import androidx.media.MediaBrowserServiceCompat
import com.ralbetec.android.audioplayer.manager.LoggerManager
import com.ralbetec.android.audioplayer.player.PlayerService
import com.ralbetec.android.audioplayer.services.IMediaBrowserService
import com.ralbetec.android.audioplayer.services.MediaBrowserServiceManager
import java.lang.ref.WeakReference

@Deprecated("使用v1包的服务")
class DefaultMediaSessionService : MediaBrowserServiceCompat(), IMediaBrowserService {
    companion object {

    }

    /**
     * An empty default state, with no actions set, that each new session starts with.
     */
    private val originPlaybackState: PlaybackStateCompat by lazy {
        PlaybackStateCompat.Builder().build()
    }

    private var mediaSession: MediaSessionCompat? = null

    private var sessionCallback: MediaSessionCallback? = null

    /**
     * Fetched once and cached, so if getInstance returns null at first access, this stays null for
     * the service's lifetime.
     */
    private val iPlayerService: PlayerService? by lazy {
        PlayerService.getInstance() as PlayerService?
    }

    /**
     * Calls made before onCreate or after release are dropped, because the session is then null.
     */
    override fun updateMetadata(metadata: MediaMetadataCompat?) {
        LoggerManager.d("DefaultMediaSessionService updateMetadata metadata: $metadata")
        mediaSession?.setMetadata(metadata)
    }

    override fun onCreate() {
        super.onCreate()
        //注册MediaBrowserService
        MediaBrowserServiceManager.putAudioBrowserService("DefaultMediaSessionService", this)

        //初始化Media Session
        initMediaSession()

        LoggerManager.d("DefaultMediaSessionService onCreate")
    }

    /**
     * Removes the manager entry first, then tears down the session as release does, but without
     * stopSelf, since the service is already being destroyed.
     */
    override fun onDestroy() {
        //移除已注册的MediaBrowserService
        MediaBrowserServiceManager.removeAudioBrowserService("DefaultMediaSessionService")

        LoggerManager.d("DefaultMediaSessionService onDestroy")
        mediaSession?.run {
            isActive = false
            setCallback(null)
            release()
        }
        mediaSession = null
        sessionCallback = null
        super.onDestroy()
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        LoggerManager.d("DefaultMediaSessionService onGetRoot")
        // Every client gets the same root id and no extras, because clientPackageName and
        // clientUid are not checked.
        return BrowserRoot("__ROOT__", null)
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        LoggerManager.d("DefaultMediaSessionService onLoadChildren")
        // Delegates to the options overload with an empty Bundle, so both paths send the same
        // empty list.
        onLoadChildren(parentId, result, Bundle())
    }

    private fun initMediaSession() {
        mediaSession = MediaSessionCompat(this, "PlayerService")
        //设置回调
        sessionCallback = MediaSessionCallback(iPlayerService)
        // The callback and flags must be in place before setActive(true) for transport controls to
        // reach MediaSessionCallback. setSessionToken may be called only once per service, which
        // holds because initMediaSession runs only from onCreate.
        mediaSession?.apply {
            setCallback(sessionCallback)
            setFlags(
                MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                        or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
            )
            //设置初始播放状态
            setPlaybackState(originPlaybackState)

            //给Service设置获取MediaSession身份的token
            setSessionToken(sessionToken)
            //设置Media Session可用（Transport Controls才有效）
            setActive(true)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LoggerManager.d("DefaultMediaSessionService onStartCommand")
        // The system will not recreate the service after killing it unless a new start is pending,
        // and the intent is not read.
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        LoggerManager.d("DefaultMediaSessionService onTaskRemoved")
        // Removing the app's task tears down the session and stops the service.
        release()
    }

    override fun release() {
        // Inside run, release() resolves to the session's own method, not this one, so it does not
        // recurse. A second call finds mediaSession null and only calls stopSelf again.
        mediaSession?.run {
            //设置Media Session不可用
            isActive = false
            //取消回调
            setCallback(null)
            //释放
            release()
        }
        mediaSession = null
        sessionCallback = null

        //停止Service
        stopSelf()
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<MutableList<MediaBrowserCompat.MediaItem>>,
        options: Bundle,
    ) {
        //加载播放列表
        LoggerManager.d("DefaultMediaSessionService onLoadChildren")
        // Always answers with an empty list, whatever parentId or options are.
        result.sendResult(ArrayList())
    }

    /**
     * Maps session callbacks onto PlayerService calls. Because the player is held weakly, each
     * call through mService is skipped once it has been collected.
     */
    private class MediaSessionCallback(service: PlayerService?) : MediaSessionCompat.Callback() {
        companion object {
            private val TAG = MediaSessionCallback::class.java.simpleName
        }

        /**
         * A null player leaves the reference null, making every forwarded command a no-op.
         */
        private val service = service?.run {
            WeakReference(this)
        }

        private val mService: PlayerService?
            get() = service?.get()

        /**
         * onCommand and onCustomAction only log after the default handling, so no custom command
         * or action is acted on.
         */
        override fun onCommand(command: String?, extras: Bundle?, cb: ResultReceiver?) {
            super.onCommand(command, extras, cb)
            LoggerManager.d("$TAG onCommand command: $command, extras: $extras")
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            super.onCustomAction(action, extras)
            LoggerManager.d("$TAG onCustomAction action: $action, extras: $extras")
        }

        /**
         * Play, pause and stop are handled here and return true; other keys go through the default
         * handling in super.
         */
        override fun onMediaButtonEvent(mediaButtonEvent: Intent): Boolean {
            // A missing key extra gives null, which falls through to the default handling.
            val event = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            if (event != null) {
                LoggerManager.d("$TAG onMediaButtonEvent Key Code: ${event.keyCode}")

                // Keys not matched here, such as play/pause or next, are left to super, which
                // turns them into calls like onPlay, onPause or onSkipToNext.
                when (event.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        LoggerManager.d("Key Code: KeyEvent.KEYCODE_MEDIA_PLAY")
                        mService?.start()
                        // Returning true marks the event as consumed, so super never sees it.
                        return true
                    }
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        LoggerManager.d("Key Code: KeyEvent.KEYCODE_MEDIA_PAUSE")
                        mService?.pause()
                        return true
                    }
                    KeyEvent.KEYCODE_MEDIA_STOP -> {
                        LoggerManager.d("Key Code: KeyEvent.KEYCODE_MEDIA_STOP")
                        mService?.stop()
                        return true
                    }
                }
            }
            return super.onMediaButtonEvent(mediaButtonEvent)
        }

        override fun onPause() {
            LoggerManager.d("$TAG onPause")
            mService?.pause()
        }

        override fun onPlay() {
            LoggerManager.d("$TAG onPlay")
            mService?.start()
        }

        /**
         * Play and prepare requests by media id or URI are only logged, so nothing is loaded or
         * played.
         */
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            LoggerManager.d("$TAG onPlayFromMediaId mediaId: $mediaId, extras: $extras")
        }

        override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
            LoggerManager.d("$TAG onPlayFromUri uri: $uri, extras: $extras")
        }

        override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {
            LoggerManager.d("$TAG onPrepareFromMediaId mediaId: $mediaId, extras: $extras")
        }

        override fun onSeekTo(position: Long) {
            LoggerManager.d("$TAG onSeekTo position: $position")
            // The position is passed through unchanged, in milliseconds as the session supplies
            // it.
            mService?.seekTo(position)
        }

        override fun onSetRepeatMode(repeatMode: Int) {
            super.onSetRepeatMode(repeatMode)
            LoggerManager.d("$TAG onSetRepeatMode repeatMode: $repeatMode")
            // Session repeat modes map to player codes: NONE gives 3, ONE gives 2, and ALL, GROUP
            // or any other value gives 4.
            mService?.setRepeatMode(
                when (repeatMode) {
                    PlaybackStateCompat.REPEAT_MODE_NONE -> 3
                    PlaybackStateCompat.REPEAT_MODE_ONE -> 2
                    else -> 4
                }
            )
        }

        /**
         * Passes 4096 to the player, the same value onSkipToPrevious uses.
         */
        override fun onSkipToNext() {
            LoggerManager.d("$TAG onSkipToNext")
            //下一首
            mService?.skipToNext(4096)
        }

        override fun onSkipToPrevious() {
            LoggerManager.d("$TAG onSkipToPrevious")
            //上一首
            mService?.skipToPrevious(4096)
        }

        /**
         * Queue selection is only logged, since this session has no queue set.
         */
        override fun onSkipToQueueItem(queueId: Long) {
            LoggerManager.d("$TAG onSkipToQueueItem queueId: $queueId")
        }

        /**
         * Only the player is stopped, while the session stays active and the service keeps running
         * until release or onDestroy.
         */
        override fun onStop() {
            LoggerManager.d("$TAG onStop")
            //停止播放
            mService?.stop()
        }
    }

}
