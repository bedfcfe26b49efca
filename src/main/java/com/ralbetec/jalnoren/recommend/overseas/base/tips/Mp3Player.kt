/*
 * Plays one mp3 at a time from a remote URL, an asset or a raw resource, and reports progress
 * through an ICallback. The public entry points check their input, wrap the source in an
 * IMp3PlayMethod and call startPlay. On the caller's thread, startPlay checks the network and
 * takes transient audio focus, then posts realPlay to a worker thread that owns the one shared
 * MediaPlayer. Prepared and completion events reach the callback on the main thread. The shared
 * callback field marks whom stop() and focus loss report onError to, and stop() also gives up
 * focus and releases the player on the worker.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.tips

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.MediaPlayer
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.annotation.RawRes
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp

object Mp3Player {
    /**
     * Shared by all requests. realPlay creates it lazily, and stop() releases and nulls it, both
     * on the worker thread.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var audioManager: AudioManager? = null
    /**
     * Callback of the latest startPlay. It is volatile because it is written from the caller's
     * thread and read from others.
     */
    @Volatile
    private var callback: ICallback? = null
    /**
     * Created once on the first requestFocus and then reused, so abandonFocus releases the same
     * listener that was registered.
     */
    private var focusListener: OnAudioFocusChangeListener? = null
    /**
     * Started on first use and never quit. Setup and release run here in posting order, so a
     * stop() posted before a later play finishes first.
     */
    private val workHandler by lazy {
        val thread = HandlerThread("Mp3_player_thread").apply {
            start()
        }
        Handler(thread.looper)
    }
    /**
     * realPlay and the media listeners post results here, so callers receive them on the main
     * thread.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * onError covers a failed network check, refused focus, an exception during setup, focus loss,
     * and stop() while this callback is still the current one.
     */
    interface ICallback {
        fun onPrepared()
        fun onError()
        fun onCompleted()
    }

    /**
     * Holds one strategy per source kind. startPlay checks needsNetwork first and aborts with
     * onError on true, and prepareSource points the freshly reset player at the data.
     */
    private interface IMp3PlayMethod {
        fun needsNetwork(): Boolean
        fun prepareSource(player: MediaPlayer)
    }

    /**
     * The use block closes the descriptor after setDataSource, which MediaPlayer allows. A failure
     * is only logged, and realPlay goes on with no data source set.
     */
    private class AssetPlay(private val assetContext: Context, private val mp3Url: String) : IMp3PlayMethod {
        override fun needsNetwork() = false
        override fun prepareSource(player: MediaPlayer) {
            try {
                assetContext.assets.openFd(mp3Url).use { afd ->
                    player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                }
            } catch (e: Exception) {
                L.infoFormat("Mp3Player", "AssetPlay setDataSource failed, error message = ${e.message}")
            }
        }
    }

    private class FilePlay : IMp3PlayMethod {
        private var path: String? = null
        override fun needsNetwork() = false
        override fun prepareSource(player: MediaPlayer) {
            try {
                player.setDataSource(path)
            } catch (e: Exception) {
                L.infoFormat("Mp3Player", "FilePlay setDataSource failed, error message = ${e.message}")
            }
        }
    }

    /**
     * Works like AssetPlay but reads a raw resource id. An unknown id throws inside the try and is
     * only logged.
     */
    private class RawPlay(private val rawContext: Context, private val rawResId: Int) : IMp3PlayMethod {
        override fun needsNetwork() = false
        override fun prepareSource(player: MediaPlayer) {
            try {
                rawContext.resources.openRawResourceFd(rawResId).use { afd ->
                    player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                }
            } catch (e: Exception) {
                L.infoFormat("Mp3Player", "RawPlay setDataSource failed, error message = ${e.message}")
            }
        }
    }

    private class RemotePlay(private val mp3Url: String) : IMp3PlayMethod {
        /**
         * Returns true when the device has no connection, which startPlay treats as a failure
         * before asking for focus.
         */
        override fun needsNetwork() = !NetworkUtils.isConnected(BaseApp.appContext)

        override fun prepareSource(player: MediaPlayer) {
            try {
                player.setDataSource(mp3Url)
            } catch (e: Exception) {
                L.infoFormat("Mp3Player", "RemotePlay setDataSource failed, error message = ${e.message}")
            }
        }
    }

    /**
     * 远程播放地址
     */
    @JvmStatic
    fun playRemote(context: Context?, remoteUrl: String?, callback: ICallback? = null) {
        // A null context, null URL or empty URL returns silently, without any callback.
        context ?: return
        remoteUrl ?: return
        if (remoteUrl.isEmpty()) {
            return
        }
        startPlay(context, callback, RemotePlay(remoteUrl))
    }

    /**
     * assets 目录下的音频资源的位置
     */
    @JvmStatic
    fun playAsset(context: Context?, assetUrl: String?, callback: ICallback? = null) {
        context ?: return
        assetUrl ?: return
        if (assetUrl.isEmpty()) {
            return
        }
        startPlay(context, callback, AssetPlay(context, assetUrl))
    }

    /**
     * raw 目录下的音频资源 ID
     */
    /** The `play(context, R.raw.x)` form most callers use: a raw resource. */
    @JvmStatic
    @JvmOverloads
    fun play(context: Context?, @RawRes resId: Int, callback: ICallback? = null) = playRaw(context, resId, callback)

    /** The `play(context, url)` form: a remote address. */
    @JvmStatic
    @JvmOverloads
    fun play(context: Context?, url: String?, callback: ICallback? = null) = playRemote(context, url, callback)

    @JvmStatic
    fun playRaw(context: Context?, @RawRes resId: Int, callback: ICallback? = null) {
        context ?: return
        // 0 is never a valid resource id, so it is ignored without any callback.
        if (resId == 0) {
            return
        }
        startPlay(context, callback, RawPlay(context, resId))
    }

    /**
     * Runs on the caller's thread, and the early failures below call onError directly there
     * instead of through mainHandler.
     */
    private fun startPlay(mContext: Context, mCallback: ICallback?, playMethod: IMp3PlayMethod) {
        if (playMethod.needsNetwork()) {
            mCallback?.onError()
            return
        }
        // Replaces any earlier callback without notifying it, and is set before focus is requested
        // so that an immediate focus loss reaches this caller.
        callback = mCallback
        try {
            val result = requestFocus(mContext)
            // 0 is AUDIOFOCUS_REQUEST_FAILED, and any other result lets playback go on.
            if (result == 0) {
                mCallback?.onError()
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mCallback?.onError()
            return
        }
        // All player calls happen on the one worker thread, in the order they were posted.
        workHandler.post {
            realPlay(playMethod, mCallback)
        }
    }

    private fun realPlay(playMethod: IMp3PlayMethod, mCallback: ICallback?) {
        try {
            // After stop() the field is null, so a new player is created here.
            val currentMp = mediaPlayer ?: MediaPlayer().also {
                mediaPlayer = it
            }
            with(currentMp) {
                // reset() returns a playing or used player to idle so a new source can be set. The
                // listeners are then replaced, so the earlier callback gets no more events.
                reset()
                playMethod.prepareSource(this)
                setAudioAttributes(
                    AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                )
                // Preparation finishes later, and onMediaPrepared then starts playback.
                prepareAsync()
                setOnPreparedListener {
                    onMediaPrepared(mCallback, it)
                }
                setOnCompletionListener {
                    onMediaCompletion(mCallback, it)
                }
                setOnErrorListener { mp, _, _ ->
                    onMediaError(mCallback, mp)
                }
            }
        } catch (e: Exception) {
            // Any setup exception gives up focus and reports onError on the main thread.
            L.debugFormat("Mp3Player", "realPlay failed, error message = ${e.message}")
            abandonFocus()
            mainHandler.post {
                mCallback?.onError()
            }
        }
    }

    /**
     * Errors are reported to the caller as onCompleted. Returning true keeps MediaPlayer from also
     * calling the completion listener.
     */
    private fun onMediaError(mCallback: ICallback?, mp: MediaPlayer?): Boolean {
        mainHandler.post {
            mCallback?.onCompleted()
        }
        stop()
        return true
    }

    private fun onMediaCompletion(mCallback: ICallback?, it: MediaPlayer?) {
        mainHandler.post {
            mCallback?.onCompleted()
        }
        // The play ended well, so stop() must not report onError to its caller.
        if (callback === mCallback) callback = null
        // Releases the player, so the next play creates a fresh one.
        stop()
    }

    private fun onMediaPrepared(mCallback: ICallback?, it: MediaPlayer) {
        // A volume of 1f is full scale for both channels.
        it.start()
        it.setVolume(1f, 1f)
        mainHandler.post {
            mCallback?.onPrepared()
        }
    }

    private fun requestFocus(mContext: Context): Int {
        // The AudioManager from the first context is cached and used for every later request.
        val audioManager: AudioManager = audioManager ?: (mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager).also {
            audioManager = it
        }
        // Reads the shared callback field when focus is lost, so the listener always targets the
        // latest request rather than the one that created it.
        val listener = focusListener ?: OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                // Every kind of loss, including a transient duckable one, stops playback and
                // reports onError.
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    // Cleared before stop() so that stop() finds null and does not send a second
                    // onError.
                    callback?.onError()
                    callback = null
                    stop()
                }
                else -> {
                    // do nothing
                }
            }
        }.also {
            focusListener = it
        }
        // Uses the stream-type form with AUDIOFOCUS_GAIN_TRANSIENT, which suits short clips.
        return audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    /**
     * Does nothing before the first requestFocus, while the manager or the listener is still null.
     */
    private fun abandonFocus() {
        audioManager?.also { audioManager ->
            focusListener?.also { focusListener ->
                audioManager.abandonAudioFocus(focusListener)
            }
        }
    }

    /**
     * Can be called with nothing playing. Then no callback is set, and the worker finds a null
     * player.
     */
    @JvmStatic
    fun stop() {
        // Taking and clearing the field means a second stop() finds null and reports nothing.
        val stoppedCallback = callback
        callback = null
        mainHandler.post {
            stoppedCallback?.onError()
        }
        abandonFocus()
        workHandler.post {
            try {
                mediaPlayer?.also {
                    it.stop()
                    it.release()
                }
                // Nulling the field makes the next realPlay build a new player instead of touching
                // a released one.
                mediaPlayer = null
            } catch (e: Exception) {
                L.debugFormat("Mp3Player", "destroy failed, error message = ${e.message}")
            }
        }
    }

}
