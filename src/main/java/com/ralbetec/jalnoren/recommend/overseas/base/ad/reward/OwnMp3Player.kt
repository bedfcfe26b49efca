/*
 * Plays one audio track from a URL through a single shared MediaPlayer and delivers callbacks on
 * the main thread. play checks its arguments; playWith checks connectivity and requests transient
 * audio focus on the caller's thread. realPlay then runs on a private worker thread, preparing
 * asynchronously and starting once ready. Completion, a player error, loss of focus or an outside
 * call to stop all end in stop, which notifies the current callback, drops focus and queues
 * release of the player on the worker. The player, current callback, audio manager and focus
 * listener are shared fields touched from the caller, worker and main threads.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.ad.reward

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp

object OwnMp3Player {
    private var mediaPlayer: MediaPlayer? = null

    private var audioManager: AudioManager? = null

    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    /**
     * Started on first use; because playback and release are both posted here, a release queued by
     * stop runs after any earlier realPlay.
     */
    private val workerHandler by lazy {
        HandlerThread("Mp3_player_thread").apply { start() }.run {
            Handler(looper)
        }
    }

    /**
     * Callback of the latest play that got past the network check; stop reports to it, and
     * completion or release clears it.
     */
    private var currentCallback: ICallback? = null

    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }




    @JvmStatic
    fun play(context: Context?, remoteUrl: String?, callback: ICallback? = null) {
        // A null context, a null URL or an empty URL returns without any callback.
        context ?: return
        remoteUrl ?: return
        if(remoteUrl.isEmpty()) return
        playWith(context, callback,  RemotePlay(remoteUrl))
    }

    private fun playWith(context: Context, callback: ICallback?, mp3PlayMethod: IMp3PlayMethod) {
        // For RemotePlay this is true when there is no connection, so an offline call reports
        // onError before touching focus or currentCallback.
        if (mp3PlayMethod.isNetworkRequired()) {
            callback?.onError()
            return
        }
        currentCallback = callback
        try {
            // Focus is requested on the caller's thread; a refused request or an exception reports
            // onError and nothing is queued.
            if (requestAudioFocus(context) == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                callback?.onError()
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onError()
            return
        }
        workerHandler.post {
            realPlay(mp3PlayMethod, callback)
        }
    }

    /**
     * Each implementation catches setDataSource failures and only logs them, so realPlay goes on
     * to prepareAsync either way.
     */
    private interface IMp3PlayMethod {
        fun isNetworkRequired(): Boolean
        fun setDataSource(mediaPlayer: MediaPlayer)
    }

    private class RawPlay : IMp3PlayMethod {
        private var resId = 0
        private lateinit var context: Context

        override fun isNetworkRequired() = false

        override fun setDataSource(mediaPlayer: MediaPlayer) {
            try {
                context.resources.openRawResourceFd(resId).run {
                    mediaPlayer.setDataSource(fileDescriptor, startOffset, length)
                }
            } catch (e: Exception) {
                L.b("Mp3Player", "RawPlay setDataSource failed, error message = " + e.message)
            }
        }
    }

    private class AssetPlay : IMp3PlayMethod {
        private lateinit var assetName: String
        private lateinit var context: Context

        override fun isNetworkRequired() = false

        override fun setDataSource(mediaPlayer: MediaPlayer) {
            try {
                context.assets.openFd(assetName).run {
                    mediaPlayer.setDataSource(fileDescriptor, startOffset, length)
                }
            } catch (e: Exception) {
                L.b("Mp3Player", "AssetPlay setDataSource failed, error message = " + e.message)
            }
        }

    }

    private class FilePlay : IMp3PlayMethod {
        private lateinit var filePath: String
        override fun isNetworkRequired() = false

        override fun setDataSource(mediaPlayer: MediaPlayer) {
            try {
                mediaPlayer.setDataSource(filePath)
            } catch (e: Exception) {
                L.b("Mp3Player", "FilePlay setDataSource failed, error message = " + e.message)
            }
        }
    }

    private class RemotePlay(private val url: String) : IMp3PlayMethod {
        override fun isNetworkRequired() = !NetworkUtils.isConnected(BaseApp.appContext)

        override fun setDataSource(mediaPlayer: MediaPlayer) {
            try {
                mediaPlayer.setDataSource(url)
            } catch (e: Exception) {
                L.b("Mp3Player", "RemotePlay setDataSource failed, error message = " + e.message)
            }
        }
    }

    /**
     * Reuses the one player when it exists, with reset returning it to idle so a new source can be
     * set; otherwise it creates and stores one. The player is created on the worker, which has a
     * looper, so its events arrive on that looper. Setting the listeners just after prepareAsync
     * therefore still catches the prepared event. Any exception here posts onError to the main
     * thread.
     */
    private fun realPlay(method: IMp3PlayMethod, callback: ICallback?) {
        try {
            (mediaPlayer ?: MediaPlayer().apply { mediaPlayer = this}).run {
                reset()
                method.setDataSource(this)
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                prepareAsync()
                setOnPreparedListener { mp ->
                    onPrepared2(callback, mp)
                }
                setOnCompletionListener { mp ->
                    onPlaybackCompleted(callback, mp)
                }
                setOnErrorListener { mp, what, extra ->
                    onPlaybackError(callback, mp, what, extra)
                }
            }
        } catch (e: Exception) {
            L.d("Mp3Player", "realPlay failed, error message = " + e.message)
            mainHandler.post {  //主线程告诉用户播放发生错误
                callback?.onError()
            }
        }
    }


    /**
     * Runs on the worker looper: starts playback at full volume on both channels, then posts
     * onPrepared to the main thread.
     */
    private fun onPrepared2(callback: ICallback?, player: MediaPlayer) {
        player.start()
        player.setVolume(1.0f, 1.0f)
        mainHandler.post {
            notifyPrepared(callback)
        }
    }

    private fun notifyPrepared(callback: ICallback?) {
        callback?.onPrepared()
    }


    /**
     * A player error is reported to the caller as onCompleted rather than onError, and playback is
     * then stopped.
     */
    private fun onPlaybackError(
        callback: ICallback?,
        player: MediaPlayer,
        what: Int,
        extra: Int
    ): Boolean {
        mainHandler.post {
            notifyCompletedAfterError(callback)
        }
        stop()
        // Returning true keeps MediaPlayer from also calling the completion listener.
        return true
    }

    private fun notifyCompletedAfterError(callback: ICallback?) {
        callback?.onCompleted()
    }

    private fun onPlaybackCompleted(callback: ICallback?, player: MediaPlayer?) {
        // Posted before stop, so on the main thread currentCallback is cleared before stop's
        // notifyStopped runs. A track that finishes normally therefore gets only onCompleted, not
        // an extra onError. The identity check leaves a newer play's callback in place.
        mainHandler.post {
            if (currentCallback === callback) currentCallback = null
        }
        stop()
        mainHandler.post {
            notifyCompleted(callback)
        }
    }

    private fun notifyCompleted(callback: ICallback?) {
        callback?.onCompleted()
    }


    interface ICallback {
        fun onPrepared()
        fun onError()
        fun onCompleted()
    }

    /**
     * Creates the AudioManager and focus listener once and caches both, so abandonFocus can give
     * up focus with the same listener instance. Returns the raw request result, which playWith
     * compares with AUDIOFOCUS_REQUEST_FAILED.
     */
    private fun requestAudioFocus(context: Context): Int {
        val am = audioManager ?: context.getSystemService(Context.AUDIO_SERVICE).run {
            this as AudioManager }.apply { audioManager = this
        }
        val listener = focusListener ?: AudioManager.OnAudioFocusChangeListener {
            onFocusChange(it)
        }.apply { focusListener = this }
        return am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    /**
     * Any kind of focus loss, even a duckable one, ends playback through onPlayError; focus gains
     * are ignored.
     */
    private fun onFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
            AudioManager.AUDIOFOCUS_LOSS ->{
                onPlayError()
            }
        }
    }

    @JvmStatic
    fun stop() {
        mainHandler.post {
            notifyStopped()
        }
        abandonFocus()
        workerHandler.post {
            releasePlayer()
        }
    }

    /**
     * A stop is reported as onError to whichever callback is current when the main thread runs
     * this.
     */
    private fun notifyStopped() {
        currentCallback?.onError()
    }

    /**
     * MediaPlayer.stop can throw IllegalStateException in states where it is not allowed, so it is
     * caught on its own and release still runs. The field is then nulled so the next realPlay
     * builds a fresh player.
     */
    private fun releasePlayer() {
        try {
            mediaPlayer?.run {
                try {
                    stop()
                } catch (e: IllegalStateException) {
                    L.d("Mp3Player", "stop failed, error message = " + e.message)
                }
                release()
                currentCallback = null
            }
            mediaPlayer = null
        } catch (e: Exception) {
            L.d("Mp3Player", "destroy failed, error message = " + e.message)
        }
    }

    /**
     * Does nothing if focus was never requested, since both cached objects are then null.
     */
    private fun abandonFocus() {
        audioManager?.run {
            focusListener?.run {
                abandonAudioFocus(this)
            }
        }
    }

    /**
     * Reached from the focus listener: reports onError to the current callback, then stops
     * playback.
     */
    private fun onPlayError() {
        currentCallback?.onError()
        stop()
    }
}
