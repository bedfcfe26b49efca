/*
 * Runs the playback core behind an Android Service: it keeps a tag-to-IPlayback map, a playlist
 * and a current sound, and sends start, pause, seek and skip calls to the playback named by the
 * current sound's playerTag. Playing a sound takes this path: playSound, then interceptors, then a
 * source fetched on IO, then focus and locks, then prepare. Status goes out through the static
 * StatusCallbackManager and StatusCallbackManagerV2, and the notification follows the status
 * callbacks that onCreate registers. The host service must forward its lifecycle calls here.
 * initService builds the playlist and managers only while ServiceReg.service is null, and release
 * tears them down and clears that registry again.
 */
package com.ralbetec.android.audioplayer.player

import android.app.Service
import android.content.Context
import android.content.Intent

import com.google.gson.Gson
import com.ralbetec.android.audioplayer.callbacks.OnCompletedCallback
import com.ralbetec.android.audioplayer.callbacks.OnErrorCallback
import com.ralbetec.android.audioplayer.callbacks.OnLoadingCallback
import com.ralbetec.android.audioplayer.callbacks.OnPausedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlayModeChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlaybackSpeedChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlayingCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlaylistChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPlaylistCompletedCallback
import com.ralbetec.android.audioplayer.callbacks.OnPreparedCallback
import com.ralbetec.android.audioplayer.callbacks.OnSoundChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnSoundEndCallback
import com.ralbetec.android.audioplayer.callbacks.OnStreamProgressCallback
import com.ralbetec.android.audioplayer.callbacks.OnV2ErrorCallback
import com.ralbetec.android.audioplayer.callbacks.OnV2SoundChangedCallback
import com.ralbetec.android.audioplayer.callbacks.OnV2SoundEndCallback
import com.ralbetec.android.audioplayer.interfaces.ICanPlayInterceptor
import com.ralbetec.android.audioplayer.interfaces.ICanPlayInterceptorV2
import com.ralbetec.android.audioplayer.interfaces.IGainPlayableSource
import com.ralbetec.android.audioplayer.interfaces.IGainPlaylist
import com.ralbetec.android.audioplayer.interfaces.IPlayback
import com.ralbetec.android.audioplayer.interfaces.IPlayerService
import com.ralbetec.android.audioplayer.interfaces.IPlaylist
import com.ralbetec.android.audioplayer.interfaces.IServiceProxy
import com.ralbetec.android.audioplayer.interfaces.IV2GainPlayableSource
import com.ralbetec.android.audioplayer.interfaces.InterceptorResult
import com.ralbetec.android.audioplayer.interfaces.OnAfterCanPlayCallback
import com.ralbetec.android.audioplayer.manager.LoggerManager
import com.ralbetec.android.audioplayer.manager.PlaylistManager
import com.ralbetec.android.audioplayer.manager.StatusCallbackManager
import com.ralbetec.android.audioplayer.manager.StatusCallbackManagerV2
import com.ralbetec.android.audioplayer.notification.PlayerNotificationManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlayableSoundSource
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.android.audioplayer.pojo.RemoteViewBean
import com.ralbetec.android.mediaplayer.base.IMediaSessionManager
import com.ralbetec.android.mediaplayer.base.hasReason
import com.ralbetec.android.mediaplayer.base.manager.AudioBecomingNoisyManager
import com.ralbetec.android.mediaplayer.base.manager.AudioFocusManager
import com.ralbetec.android.mediaplayer.base.manager.WakeLockManager
import com.ralbetec.android.mediaplayer.base.manager.WifiLockManager

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passes itself as the second constructor argument to AudioFocusManager and
 * AudioBecomingNoisyManager, and can stand in as the IPlayerService when the host service does not
 * implement it.
 */
class RealIPlayerService(
    private val context: Context,
    mountedService: Service
) : IPlayerService, IServiceProxy {

    /**
     * Used to decide the proxy below and as the target of stopSelf.
     */
    private var service: Service = mountedService

    /**
     * Resolved once, on first access: the host service if it implements IPlayerService, else this
     * object. The result is what ServiceReg, the notification manager and the media session are
     * given.
     */
    private val playerServiceProxy: IPlayerService by lazy {
        when (service) {
            is IPlayerService -> service as IPlayerService
            else -> this
        }
    }
    private val notificationManager by lazy { PlayerNotificationManager(playerServiceProxy) }

    /**
     * These stay null until initManagers runs and become null again in releaseManagers, so every
     * use of them is null-safe.
     */
    private var audioFocusManager: AudioFocusManager? = null
    private var wifiLockManager: WifiLockManager? = null
    private var wakeLockManager: WakeLockManager? = null
    private var audioBecomingNoisyManager: AudioBecomingNoisyManager? = null

    /**
     * Interceptors are asked in the order they were added; nothing in this class removes them.
     */
    private val canPlayInterceptors: MutableList<ICanPlayInterceptor> by lazy { ArrayList() }
    private val canPlayInterceptorsV2: MutableList<ICanPlayInterceptorV2> by lazy { ArrayList() }
    /**
     * Holds a single listener; a later addAfterCanPlayListener replaces the earlier one.
     */
    private var onAfterCanPlayCallback: OnAfterCanPlayCallback? = null
    /**
     * Keyed by player tag. Registering an existing tag replaces its playback, and release walks
     * the map in insertion order.
     */
    private val playbacks: MutableMap<String, IPlayback> = LinkedHashMap()
    private var playlist: IPlaylist? = null
    /**
     * The sound being handled here, which can differ from playlist.getCurrentSound().
     * currentPlayback, getDuration and the notifications read this field.
     */
    private var currentSound: PlayableSound? = null
    /**
     * The in-flight source load. It is cancelled before a new load starts, and on stop and
     * release.
     */
    private var playableSourceJob: Job? = null
    private val gson by lazy { Gson() }
    // The main thread: the player is used there (ExoPlayer throws on another thread); the source is
    // fetched on IO.
    private val gainPlayableSourceScope by lazy { CoroutineScope(Dispatchers.Main + Job()) }
    private var gainPlayableSource: IGainPlayableSource? = null
    private var v2GainPlayableSource: IV2GainPlayableSource? = null

    private var mediaSessionManager: IMediaSessionManager? = null

    private var wifiLockEnabled = true
    private var wakeLockEnabled = true
    private var looping = false
    private var volumeMultiplier = 1f

    companion object {}

    /**
     * With no playlist (before initService or after release) this returns 4.
     */
    override fun getRepeatMode(): Int = playlist?.getRepeatMode() ?: 4

    override fun getPlaybackSpeed(): Float = currentPlayback?.playbackSpeed ?: 1f

    override fun isPlaying(): Boolean = currentPlayback?.isPlaying ?: false

    /**
     * True only when currentSound is set and its playerTag names a registered playback.
     */
    override fun isReady(): Boolean = currentPlayback != null

    /**
     * Comes from the sound's own metadata, not from the playback.
     */
    override fun getDuration(): Long = currentSound?.duration ?: 0

    override fun getPosition(): Long = currentPlayback?.position ?: 0

    override fun getPlaylistKey(): PlaylistUniqueKey = playlist?.getPlaylistKey() ?: PlaylistUniqueKey()

    override fun getPlaylist(): CopyOnWriteArrayList<PlayableSound> =
        playlist?.getPlaylist() ?: CopyOnWriteArrayList()

    override fun getCurrentSound(): PlayableSound? = playlist?.getCurrentSound()
    override fun setPlaybackSpeed(speed: Float) {
        currentPlayback?.setPlaybackSpeed(speed)
    }

    override fun setRepeatMode(mode: Int) {
        playlist?.setRepeatMode(mode)
    }

    override fun setLooping(looping: Boolean) {
        this.looping = looping
        currentPlayback?.setLooping(looping)
    }

    /**
     * Position is reported before seeking to 0, because reportPosition reads getPosition and would
     * see 0 if the seek ran first. stop() still resolves the old playback, since currentSound has
     * not been replaced yet. If getSoundAfter returns null, nothing is played after the stop.
     */
    override fun playSound(sound: PlayableSound) {
        reportPosition()
        seekTo(0)
        currentPlayback?.stop()
        playlist?.getSoundAfter(sound)?.let { toPlay ->
            currentSound = toPlay
            StatusCallbackManager.notifyLoading(true, false)
            // Focus, locks and prepare run only after a source is loaded and no interceptor
            // rejected the sound. They run in a coroutine on the main thread, after this call
            // returns.
            loadPlayableSource(toPlay) {
                acquireFocusAndLocks()
                // currentPlayback now resolves through the new sound's playerTag, so this may be a
                // different playback from the one stopped above.
                currentPlayback?.setLooping(isLooping())
                currentPlayback?.prepare(toPlay)
            }
        }
    }

    /**
     * Same start as playSound, but it skips interceptors, the source fetch and focus, and calls
     * canPlay instead of prepare. The branch tests the passed sound's sourcePath. When that is
     * null or blank, only notifyLoading(false, false) is sent.
     */
    override fun queueSound(sound: PlayableSound) {
        reportPosition()
        seekTo(0)
        currentPlayback?.stop()
        playlist?.getSoundAfter(sound)?.let { toPlay ->
            currentSound = toPlay
            if (!sound.sourcePath.isNullOrBlank()) {
                currentPlayback?.setLooping(isLooping())
                currentPlayback?.canPlay(toPlay)
            } else {
                StatusCallbackManager.notifyLoading(false, false)
            }
        }
    }

    /**
     * The pending load is cancelled first, so a fetch that finishes later cannot reach prepare.
     */
    override fun stop() {
        cancelPlayableSourceJob()
        currentPlayback?.stop()
        releaseFocusAndLocks()
    }

    /**
     * Sound end is reported with the paused position on both managers. Audio focus and the Wi-Fi
     * and wake locks are kept; only the noisy-audio manager is turned off.
     */
    override fun pause() {
        currentPlayback?.pause()
        currentSound?.let { sound ->
            StatusCallbackManager.notifySoundEnd(sound, getPosition())
            StatusCallbackManagerV2.notifySoundEnd(
                4,
                sound,
                getPosition()
            )
        }
        audioBecomingNoisyManager?.setEnabled(false)
    }

    /**
     * A sound whose source was never resolved, or was blanked by an interceptor, goes through the
     * full playSound path. Otherwise the existing playback restarts after focus and locks are
     * taken.
     */
    override fun start() {
        val currentSound = currentSound ?: return
        if (currentSound.sourcePath.isNullOrEmpty()) {
            playSound(currentSound)
        } else {
            currentPlayback?.let {
                acquireFocusAndLocks()
                it.start()
            }
        }
    }

    /**
     * Progress is pushed here only when not playing. For example, seekTo(30000) while paused
     * reports 30000 together with the sound's duration.
     */
    override fun seekTo(position: Long) {
        currentPlayback?.seekTo(position)
        if (!isPlaying()) {
            currentSound?.let { sound ->
                StatusCallbackManager.notifyStreamProgress(position, sound.duration)
            }
        }
    }

    /**
     * Unlike start, a sound with no source path is left alone instead of being loaded.
     */
    override fun resume() {
        val currentSound = currentSound ?: return
        if (currentSound.sourcePath.isNullOrEmpty()) {
            return
        }
        currentPlayback?.let {
            acquireFocusAndLocks()
            it.start()
        }
    }

    /**
     * Returns true only when the playlist has a next sound. The reason is ORed with from, so from
     * = 1024 gives 8 or 1024 = 1032 on that sound before playSound runs.
     */
    override fun skipToNext(from: Int): Boolean {
        playlist?.getNextSound()?.run {
            _changeReason = 8 or from
            playSound(this)
            return true
        }
        return false
    }

    /**
     * Same as skipToNext with reason 4, so from = 1024 gives 1028.
     */
    override fun skipToPrevious(from: Int): Boolean {
        playlist?.getPreviousSound()?.run {
            _changeReason = 4 or from
            playSound(this)
            return true
        }
        return false
    }

    /**
     * Does nothing until initService has created the playlist.
     */
    override fun setPlaylist(uniqueKey: PlaylistUniqueKey, sounds: List<PlayableSound>) {
        playlist?.setPlaylist(uniqueKey, sounds)
    }

    override fun hasPlaylist(uniqueKey: PlaylistUniqueKey): Boolean =
        playlist?.hasPlaylist(uniqueKey) ?: false

    override fun setGainPlaylist(gainPlaylist: IGainPlaylist) {
        playlist?.setGainPlaylist(gainPlaylist)
    }

    /**
     * The pending load is cancelled before managers and playbacks are torn down, so no prepare can
     * run on a released player. The final clear calls drop every listener on both static managers,
     * including those added by other clients.
     */
    override fun release(isStopSelf: Boolean) {
        cancelPlayableSourceJob()
        releaseManagers()
        releaseAll()
        if (isStopSelf) {
            stopService()
        }
        unregisterStatusCallbacks()
        notificationManager.dismissNotification()
        StatusCallbackManager.clearAll()
        StatusCallbackManagerV2.clearCallbacks()
    }

    override fun getVolumeMultiplier(): Float = volumeMultiplier

    /**
     * Stored for getVolumeMultiplier and passed only to the playback that is current at the time
     * of the call.
     */
    override fun setVolumeMultiplier(volumeMultiplier: Float) {
        this.volumeMultiplier = volumeMultiplier
        currentPlayback?.setVolumeMultiplier(volumeMultiplier)
    }

    /**
     * Duplicates are kept, so an interceptor added twice is asked twice.
     */
    override fun setCanPlayInterceptor(interceptor: ICanPlayInterceptor) {
        canPlayInterceptors.add(interceptor)
    }

    override fun setCanPlayInterceptorV2(interceptor: ICanPlayInterceptorV2) {
        canPlayInterceptorsV2.add(interceptor)
    }

    override fun addAfterCanPlayListener(listener: OnAfterCanPlayCallback) {
        onAfterCanPlayCallback = listener
    }

    /**
     * Sounds whose playerTag is "#DefaultPlayerTag" resolve to this playback.
     */
    override fun setPlayback(playback: IPlayback) {
        registerPlayback("#DefaultPlayerTag", playback)
    }

    /**
     * Each registration attaches a new DefaultInnerPlayerCallback to the playback being
     * registered.
     */
    override fun registerPlayback(tag: String, playback: IPlayback) {
        playbacks[tag] = playback
        playback.registerCallback(DefaultInnerPlayerCallback())
    }

    /**
     * Init failures are printed and swallowed, but the manager is still stored, so media-button
     * handling and release still call it.
     */
    override fun setMediaSessionManager(manager: IMediaSessionManager) {
        this.mediaSessionManager = manager
        manager.apply {
            try {
                init(context, playerServiceProxy)
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun setGainPlayableSource(playableSource: IGainPlayableSource) {
        gainPlayableSource = playableSource
    }

    override fun setV2GainPlayableSource(playableSource: IV2GainPlayableSource) {
        v2GainPlayableSource = playableSource
    }

    /**
     * Passing false turns off and drops the Wi-Fi lock manager. Passing true only sets the flag
     * and does not recreate the manager, because initManagers runs only once per initService.
     */
    override fun setAutoPlay(isAutoPlay: Boolean) {
        wifiLockEnabled = isAutoPlay
        if (!isAutoPlay) {
            wifiLockManager?.let {
                it.setEnabled(false)
                it.setStayAwake(false)
            }
            wifiLockManager = null
        }
    }

    /**
     * Passing false turns off and drops the wake lock manager in the same way as setAutoPlay does
     * for the Wi-Fi lock.
     */
    override fun setDebugMode(isShow: Boolean) {
        wakeLockEnabled = isShow
        if (!isShow) {
            wakeLockManager?.let {
                it.setEnabled(false)
                it.setStayAwake(false)
            }
            wakeLockManager = null
        }
    }

    /**
     * Each callback uses the key "PlayerService". A sound change shows the notification in its
     * not-playing state, or the default notification when the sound is null. Playing updates it
     * with playing set to true. Pause and error only refresh it.
     */
    private fun registerStatusCallbacks() {
        StatusCallbackManager.addSoundChangedCallback("PlayerService") { s, _ ->
            s?.let {
                val hasPrevious = playlist?.getPreviousSound() != null
                val hasNext = playlist?.getNextSound() != null
                notificationManager.showNotification(
                    RemoteViewBean(it.name, it.description, false, hasPrevious, hasNext, it.coverImgPath)
                )
            } ?: notificationManager.showNotification()
        }
        StatusCallbackManager.addPlayingCallback("PlayerService") {
            currentSound?.let {
                val hasPrevious = playlist?.getPreviousSound() != null
                val hasNext = playlist?.getNextSound() != null
                notificationManager.updateNotificationView(
                    RemoteViewBean(it.name, it.description, true, hasPrevious, hasNext, it.coverImgPath)
                )
            }
        }
        StatusCallbackManager.addPausedCallback("PlayerService") {
            notificationManager.refreshNotification()
        }
        StatusCallbackManager.addErrorCallback("PlayerService") {sound, _, _ ->
            notificationManager.refreshNotification()
        }
    }

    /**
     * Removes by the same key used in registerStatusCallbacks.
     */
    private fun unregisterStatusCallbacks() {
        StatusCallbackManager.removeSoundChangedCallback("PlayerService")
        StatusCallbackManager.removePlayingCallback("PlayerService")
        StatusCallbackManager.removePausedCallback("PlayerService")
    }

    /**
     * The notification is shown with immediately = true before any setup, as the surrounding
     * startForeground logs mark. initService must run before the registered session manager is
     * adopted and the callbacks are added.
     */
    fun onCreate() {
        LoggerManager.error { "----->>> PlayerService onCreate" }
        LoggerManager.error { "onCreate startForeground start" }
        notificationManager.showNotification(immediately = true)
        LoggerManager.error { "onCreate startForeground end" }
        initService()
        ServiceReg.sessionManager?.let(::setMediaSessionManager)
        registerStatusCallbacks()
    }

    /**
     * Every entry point shows the notification and calls initService; the ServiceReg check makes
     * repeat calls do nothing.
     */
    fun onBind(intent: Intent) {
        LoggerManager.error { "onBind startForeground start" }
        notificationManager.showNotification()
        LoggerManager.error { "onBind startForeground end" }
        initService()
    }

    /**
     * START_NOT_STICKY tells Android not to recreate the service after it is killed unless there
     * are pending start intents.
     */
    fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LoggerManager.error { "onStartCommand startForeground start" }
        notificationManager.showNotification()
        LoggerManager.error { "onStartCommand startForeground end" }
        initService()
        // Media-button intents go to the session manager; a null intent is passed through as is.
        mediaSessionManager?.handleMediaButtonIntent(intent)
        return Service.START_NOT_STICKY
    }

    /**
     * release() takes the interface's default for isStopSelf.
     */
    fun onDestroy() {
        LoggerManager.debug { "<!-- onDestroy -->" }
        LoggerManager.error { "onDestroy startForeground start" }
        notificationManager.showNotification(immediately = true)
        LoggerManager.error { "onDestroy startForeground end" }
        release()
    }

    /**
     * Pausing first reports the sound end before the service stops itself; release then follows
     * from onDestroy.
     */
    fun onTaskRemoved(intent: Intent?) {
        LoggerManager.debug { "<!-- onTaskRemoved -->" }
        LoggerManager.error { "onTaskRemoved startForeground start" }
        notificationManager.showNotification()
        LoggerManager.error { "onTaskRemoved startForeground end" }
        pause()
        stopService()
    }

    override fun addLoadingListener(key: String, listener: OnLoadingCallback) {
        StatusCallbackManager.addLoadingCallback(key, listener)
    }

    override fun removeLoadingListener(key: String) {
        StatusCallbackManager.removeLoadingCallback(key)
    }

    override fun addPreparedListener(key: String, listener: OnPreparedCallback) {
        StatusCallbackManager.addPreparedCallback(key, listener)
    }

    override fun removePreparedListener(key: String) {
        StatusCallbackManager.removePreparedCallback(key)
    }

    override fun addPlayingListener(key: String, listener: OnPlayingCallback) {
        StatusCallbackManager.addPlayingCallback(key, listener)
    }

    override fun removePlayingListener(key: String) {
        StatusCallbackManager.removePlayingCallback(key)
    }

    override fun addPausedListener(key: String, listener: OnPausedCallback) {
        StatusCallbackManager.addPausedCallback(key, listener)
    }

    override fun removePausedListener(key: String) {
        StatusCallbackManager.removePausedCallback(key)
    }

    override fun addCompletedListener(key: String, listener: OnCompletedCallback) {
        StatusCallbackManager.addCompletedCallback(key, listener)
    }

    override fun removeCompletedListener(key: String) {
        StatusCallbackManager.removeCompletedCallback(key)
    }

    override fun addErrorListener(key: String, listener: OnErrorCallback) {
        StatusCallbackManager.addErrorCallback(key, listener)
    }

    override fun removeErrorListener(key: String) {
        StatusCallbackManager.removeErrorCallback(key)
    }

    override fun addV2ErrorListener(key: String, listener: OnV2ErrorCallback) {
        StatusCallbackManagerV2.addErrorCallback(key, listener)
    }

    override fun removeV2ErrorListener(key: String) {
        StatusCallbackManagerV2.removeErrorCallback(key)
    }

    override fun addStreamProgressListener(key: String, listener: OnStreamProgressCallback) {
        StatusCallbackManager.addStreamProgressCallback(key, listener)
    }

    override fun removeStreamProgressListener(key: String) {
        StatusCallbackManager.removeStreamProgressCallback(key)
    }

    override fun addSoundChangedListener(key: String, listener: OnSoundChangedCallback) {
        StatusCallbackManager.addSoundChangedCallback(key, listener)
    }

    override fun removeSoundChangedListener(key: String) {
        StatusCallbackManager.removeSoundChangedCallback(key)
    }

    override fun addV2SoundChangedListener(key: String, listener: OnV2SoundChangedCallback) {
        StatusCallbackManagerV2.addSoundChangedCallback(key, listener)
    }

    override fun removeV2SoundChangedListener(key: String) {
        StatusCallbackManagerV2.removeSoundChangedCallback(key)
    }

    override fun addSoundEndListener(key: String, listener: OnSoundEndCallback) {
        StatusCallbackManager.addSoundEndCallback(key, listener)
    }

    override fun removeSoundEndListener(key: String) {
        StatusCallbackManager.removeSoundEndCallback(key)
    }

    override fun addV2SoundEndListener(key: String, listener: OnV2SoundEndCallback) {
        StatusCallbackManagerV2.addSoundEndCallback(key, listener)
    }

    override fun removeV2SoundEndListener(key: String) {
        StatusCallbackManagerV2.removeSoundEndCallback(key)
    }

    override fun addPlayModeChangedListener(key: String, listener: OnPlayModeChangedCallback) {
        StatusCallbackManager.addPlayModeChangedCallback(key, listener)
    }

    override fun removePlayModeChangedListener(key: String) {
        StatusCallbackManager.removePlayModeChangedCallback(key)
    }

    override fun addPlaybackSpeedChangedListener(key: String, listener: OnPlaybackSpeedChangedCallback) {
        StatusCallbackManager.addPlaybackSpeedChangedCallback(key, listener)
    }

    override fun removePlaybackSpeedChangedListener(key: String) {
        StatusCallbackManager.removePlaybackSpeedChangedCallback(key)
    }

    override fun addPlaylistChangedListener(
        key: String,
        listener: OnPlaylistChangedCallback
    ) {
        StatusCallbackManager.addPlaylistChangedCallback(key, listener)
    }

    override fun removePlaylistChangedListener(key: String) {
        StatusCallbackManager.removePlaylistChangedCallback(key)
    }

    override fun addPlaylistCompletedListener(
        key: String,
        listener: OnPlaylistCompletedCallback
    ) {
        StatusCallbackManager.addPlaylistCompletedCallback(key, listener)
    }

    override fun removePlaylistCompletedListener(key: String) {
        StatusCallbackManager.removePlaylistCompletedCallback(key)
    }

    /**
     * Returns false without touching the locks when no focus manager exists (before init or after
     * release). Otherwise the locks and the noisy-audio manager are turned on whether or not focus
     * was granted, and only the focus result is returned.
     */
    private fun acquireFocusAndLocks(): Boolean {
        val audioFocusManager = audioFocusManager ?: return false
        val gained = audioFocusManager.tryToGetAudioFocus()
        wifiLockManager?.setStayAwake(true)
        wakeLockManager?.setStayAwake(true)
        audioBecomingNoisyManager?.setEnabled(true)
        return gained
    }

    private fun releaseFocusAndLocks() {
        audioFocusManager?.giveUpAudioFocus()
        wifiLockManager?.setStayAwake(false)
        wakeLockManager?.setStayAwake(false)
        audioBecomingNoisyManager?.setEnabled(false)
    }

    /**
     * Reports nothing when the position is 0 or less. The V1 end event needs the sound to be
     * playing, while V2 always gets code 16. For example, a sound paused at 12000 ms sends only
     * the V2 event.
     */
    private fun reportPosition() {
        currentSound?.let { currentSound ->
            if (getPosition() > 0) {
                if (isPlaying()) {
                    StatusCallbackManager.notifySoundEnd(currentSound, getPosition())
                }
                StatusCallbackManagerV2.notifySoundEnd(
                    16,
                    currentSound,
                    getPosition()
                )
            }
        }
    }

    private fun stopService() {
        service.stopSelf()
    }

    /**
     * ServiceReg.service works as a process-wide guard. The first call builds the playlist and
     * managers, and later calls do nothing until releaseAll sets it back to null.
     */
    private fun initService(): Unit = when (ServiceReg.service) {
        null -> {
            ServiceReg.service = playerServiceProxy
            playlist = PlaylistManager()
            initManagers()
        }
        else -> {}
    }

    private fun initManagers() {
        createAudioFocusManager()
        createWifiLockManager()
        createWakeLockManager()
        createAudioBecomingNoisyManager()
    }

    /**
     * Enabled at once; stay-awake is switched later by acquireFocusAndLocks and
     * releaseFocusAndLocks.
     */
    private fun createWakeLockManager() {
        wakeLockManager = WakeLockManager(context).apply { setEnabled(true) }
    }

    private fun createWifiLockManager() {
        wifiLockManager = WifiLockManager(context).apply { setEnabled(true) }
    }

    private fun createAudioFocusManager() {
        audioFocusManager = AudioFocusManager(
            context,
            this@RealIPlayerService
        )
    }

    private fun createAudioBecomingNoisyManager() {
        audioBecomingNoisyManager = AudioBecomingNoisyManager(
            context,
            this@RealIPlayerService
        )
    }

    /**
     * The media session and playlist are released here too, so afterward the getters fall back to
     * their defaults, such as repeat mode 4 and an empty playlist.
     */
    private fun releaseManagers() {
        audioFocusManager?.giveUpAudioFocus()
        audioFocusManager = null
        wifiLockManager?.let {
            it.setEnabled(false)
            it.setStayAwake(false)
        }
        wifiLockManager = null
        wakeLockManager?.let {
            it.setEnabled(false)
            it.setStayAwake(false)
        }
        wakeLockManager = null
        audioBecomingNoisyManager?.setEnabled(false)
        audioBecomingNoisyManager = null
        mediaSessionManager?.release()
        mediaSessionManager = null
        playlist?.release()
        playlist = null
    }

    /**
     * Clearing ServiceReg.service lets a later initService rebuild everything.
     */
    private fun releaseAll() {
        releasePlaybacks()
        ServiceReg.service = null
    }

    /**
     * Each callback is detached before stop, so stopping sends no events back into this object.
     */
    private fun releasePlaybacks() {
        playbacks.forEach { (_, playback) ->
            playback.registerCallback(null)
            playback.stop()
        }
        playbacks.clear()
    }

    /**
     * The pause must come before currentSound is cleared, because currentPlayback resolves through
     * that field. V2 listeners get both the old sound and null.
     */
    override fun reset() {
        playlist?.clear()
        currentPlayback?.pause()
        val old = currentSound
        currentSound = null
        StatusCallbackManager.notifySoundChanged(null)
        StatusCallbackManagerV2.notifySoundChanged(old, null)
    }

    fun isLooping(): Boolean = looping

    // Returns true when an interceptor has rejected the sound; 61695 is the rejection error code.
    private fun interceptPlay(toPlaySound: PlayableSound): Boolean {
        val result = canPlayFromInterceptorsV2(toPlaySound)
        if (!result.canPlay) {
            toPlaySound.sourcePath = ""
            result.block?.run {
                invoke()
                return true
            } ?: run {
                if (result.shouldSkip) {
                    // The skip runs as its own coroutine after this call returns, passing from =
                    // 1024 into the new sound's change reason.
                    gainPlayableSourceScope.launch {
                        when (toPlaySound.hasReason(4)) {
                            true -> skipToPrevious(1024)
                            false -> skipToNext(1024)
                        }
                    }
                } else {
                    StatusCallbackManager.notifyError(
                        toPlaySound,
                        61695,
                        "被ICanPlayFromInterceptor拦截"
                    )
                    StatusCallbackManagerV2.notifyError(
                        toPlaySound,
                        61695,
                        61695,
                        "被ICanPlayFromInterceptor拦截"
                    )
                    audioFocusManager?.giveUpAudioFocus()
                }
                return true
            }
        }
        if (!canPlayFromInterceptors(toPlaySound)) {
            toPlaySound.sourcePath = ""
            StatusCallbackManager.notifyError(
                toPlaySound,
                61695,
                "被ICanPlayFromInterceptor拦截"
            )
            StatusCallbackManagerV2.notifyError(
                toPlaySound,
                61695,
                61695,
                "被ICanPlayFromInterceptor拦截"
            )
            audioFocusManager?.giveUpAudioFocus()
            return true
        }
        gainPlayableSourceScope.launch {
            onAfterCanPlayCallback?.onAfterCanPlay(toPlaySound)
        }
        return false
    }

    /**
     * The first false stops the loop, and later interceptors are not asked. An empty list allows
     * playback.
     */
    private fun canPlayFromInterceptors(sound: PlayableSound): Boolean {
        for (interceptor in canPlayInterceptors) {
            val canPlay = interceptor.canPlay(sound)
            if (!canPlay) {
                LoggerManager.debug { "<!-- canPlayFromInterceptor false -->" }
                return false
            }
        }
        return true
    }

    /**
     * Returns the rejecting interceptor's own result, so its block and shouldSkip reach
     * interceptPlay. An empty list yields canPlay = true.
     */
    private fun canPlayFromInterceptorsV2(sound: PlayableSound): InterceptorResult {
        for (interceptor in canPlayInterceptorsV2) {
            val result = interceptor.interceptPlay(sound)
            if (!result.canPlay) {
                LoggerManager.debug { "<!-- canPlayFromInterceptorV2 false -->" }
                return result
            }
        }
        return InterceptorResult(canPlay = true)
    }

    /**
     * The previous job is cancelled first, so only the newest request can call onLoaded. On
     * rejection no job starts, even though playSound has already announced loading.
     */
    private fun loadPlayableSource(toPlaySound: PlayableSound, onLoaded: (PlayableSound) -> Unit) {
        cancelPlayableSourceJob()
        if (interceptPlay(toPlaySound)) {
            return
        }
        playableSourceJob = gainPlayableSourceScope.launch {
            // The first source is asked first; the V2 source is only a fallback.
            val source = withContext(Dispatchers.IO) {
                gainPlayableSource?.gainSound(toPlaySound)?.let { return@withContext it }
                // For a V2 result, success gives its value, which may be null. Failure becomes a
                // source holding only the exception message, or null when there is no message.
                val result = v2GainPlayableSource?.gainSound(toPlaySound) ?: return@withContext null
                if (result.isSuccess) {
                    result.getOrNull()
                } else {
                    result.exceptionOrNull()?.message?.let { PlayableSoundSource(message = it) }
                }
            }
            when {
                // If there is no source, error 1 is sent with a fixed message. An empty URL with a
                // message sends that message instead. Any other source, including one with an
                // empty URL and an empty message, is stored on the sound (URL plus JSON) before
                // onLoaded runs.
                source == null -> notifySoundError(toPlaySound, "获取播放源失败")
                source.playableUrl.isEmpty() && source.message.isNotEmpty() -> notifySoundError(toPlaySound, source.message)
                else -> {
                    toPlaySound.apply {
                        sourcePath = source.playableUrl
                        playableSource = gson.toJson(source)
                    }
                    // Runs on the main thread. Because cancellation is checked when
                    // withContext returns, a load cancelled meanwhile never reaches this line.
                    onLoaded(toPlaySound)
                }
            }
        }
    }

    /**
     * Both managers receive code 1 for fetch failures; V2 gets it twice, once for each of its code
     * arguments.
     */
    private fun notifySoundError(sound: PlayableSound, errorMessage: String) {
        StatusCallbackManager.notifyError(sound, 1, errorMessage)
        StatusCallbackManagerV2.notifyError(
            sound,
            1,
            1,
            errorMessage
        )
    }

    /**
     * Resolved again on every access from currentSound.playerTag, so replacing currentSound
     * switches which playback later calls reach. It is null when there is no sound, and it logs an
     * error and is null when the tag is not registered.
     */
    private val currentPlayback: IPlayback?
        get() {
            currentSound?.let {
                return playbacks[it.playerTag] ?: run {
                    LoggerManager.error { "Not found ${it.playerTag} Player instance." }
                    null
                }
            }
            return null
        }

    /**
     * Only an active job is cancelled; a finished or cancelled job is left as it is.
     */
    private fun cancelPlayableSourceJob() {
        playableSourceJob?.let { job ->
            if (job.isActive && !job.isCancelled) {
                job.cancel()
            }
        }
    }
}
