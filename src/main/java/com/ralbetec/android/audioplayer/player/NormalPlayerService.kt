/*
 * Runs the player as an Android Service that implements IPlayerService by forwarding every call to
 * one lazily built RealIPlayerService, which does the actual work. Lifecycle callbacks reach the
 * same delegate after the framework's own handling, and onBind gives the delegate the intent
 * before returning one shared PlayerBinder. Listener registration follows one pattern: each add
 * call takes a string key, and the matching remove call takes that same key. setAutoPlay and
 * setDebugMode also store their values in local flags.
 */
package com.ralbetec.android.audioplayer.player

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder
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
import com.ralbetec.android.audioplayer.interfaces.IV2GainPlayableSource
import com.ralbetec.android.audioplayer.interfaces.OnAfterCanPlayCallback
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.android.mediaplayer.base.IMediaSessionManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The class is open, so a subclass can be declared as the service and targeted through
 * createIntent's cls parameter.
 */
open class NormalPlayerService : Service(),IPlayerService {
    /**
     * Created on first access, which in the normal lifecycle is onCreate. By then the service is
     * attached, so applicationContext is usable when handed over along with this service.
     */
    private val delegateIPlayerService: RealIPlayerService by lazy {
        RealIPlayerService(applicationContext, this)
    }
    /**
     * A single binder instance is returned to every client that binds.
     */
    private val binder = PlayerBinder()

    /**
     * Every forwarded call goes through here, so whichever call comes first builds the lazy
     * delegate.
     */
    private fun getPlayerDelegate(): RealIPlayerService{
        return delegateIPlayerService
    }

    override fun reset() {
        getPlayerDelegate().reset()
    }

    /**
     * The source is passed on unchanged, and the IV2GainPlayableSource counterpart has its own
     * setter below.
     */
    override fun setGainPlayableSource(source: IGainPlayableSource) {
        getPlayerDelegate().setGainPlayableSource(source)
    }

    /**
     * The key identifies this listener, and removeSoundEndListener takes the same key to
     * unregister it.
     */
    override fun addSoundEndListener(key: String, callback: OnSoundEndCallback) {
        getPlayerDelegate().addSoundEndListener(key, callback)
    }

    /**
     * Interceptors are handed over unchanged, and the V1 form is set through
     * setCanPlayInterceptor.
     */
    override fun setCanPlayInterceptorV2(interceptor: ICanPlayInterceptorV2) {
        getPlayerDelegate().setCanPlayInterceptorV2(interceptor)
    }

    override fun addStreamProgressListener(key: String, callback: OnStreamProgressCallback) {
        getPlayerDelegate().addStreamProgressListener(key, callback)
    }

    override fun setAutoPlay(value: Boolean) {
        getPlayerDelegate().setAutoPlay(value)
        keepAlive = value
    }

    override fun removeSoundEndListener(key: String) {
        getPlayerDelegate().removeSoundEndListener(key)
    }

    override fun addV2SoundChangedListener(key: String, callback: OnV2SoundChangedCallback) {
        getPlayerDelegate().addV2SoundChangedListener(key, callback)
    }

    override fun removeStreamProgressListener(key: String) {
        getPlayerDelegate().removeStreamProgressListener(key)
    }

    override fun addPlayingListener(key: String, callback: OnPlayingCallback) {
        getPlayerDelegate().addPlayingListener(key, callback)
    }

    override fun removeV2SoundChangedListener(key: String) {
        getPlayerDelegate().removeV2SoundChangedListener(key)
    }

    override fun setV2GainPlayableSource(source: IV2GainPlayableSource) {
        getPlayerDelegate().setV2GainPlayableSource(source)
    }

    override fun addPlaylistCompletedListener(key: String, callback: OnPlaylistCompletedCallback) {
        getPlayerDelegate().addPlaylistCompletedListener(key, callback)
    }

    override fun addPreparedListener(key: String, callback: OnPreparedCallback) {
        getPlayerDelegate().addPreparedListener(key, callback)
    }

    override fun removePlayingListener(key: String) {
        getPlayerDelegate().removePlayingListener(key)
    }

    override fun removePlaylistCompletedListener(key: String) {
        getPlayerDelegate().removePlaylistCompletedListener(key)
    }

    /**
     * Unlike the other listeners, this one is registered without a key.
     */
    override fun addAfterCanPlayListener(callback: OnAfterCanPlayCallback) {
        getPlayerDelegate().addAfterCanPlayListener(callback)
    }

    override fun removePreparedListener(key: String) {
        getPlayerDelegate().removePreparedListener(key)
    }

    override fun getPosition(): Long {
        return getPlayerDelegate().getPosition()
    }

    override fun getPlaybackSpeed(): Float {
        return getPlayerDelegate().getPlaybackSpeed()
    }

    /**
     * The tag names the IPlayback being registered, while setPlayback takes an IPlayback with no
     * tag.
     */
    override fun registerPlayback(tag: String, iPlayback: IPlayback) {
        return getPlayerDelegate().registerPlayback(tag, iPlayback)
    }

    override fun setLooping(skip: Boolean) {
        getPlayerDelegate().setLooping(skip)
    }

    override fun addPausedListener(key: String, callback: OnPausedCallback) {
        getPlayerDelegate().addPausedListener(key, callback)
    }

    /**
     * uniqueKey has the same type that hasPlaylist takes and getPlaylistKey returns.
     */
    override fun setPlaylist(uniqueKey: PlaylistUniqueKey, playlist: List<PlayableSound>) {
        getPlayerDelegate().setPlaylist(uniqueKey, playlist)
    }

    override fun removePausedListener(key: String) {
        getPlayerDelegate().removePausedListener(key)
    }

    override fun playSound(sound: PlayableSound) {
        getPlayerDelegate().playSound(sound)
    }

    override fun addLoadingListener(key: String, callback: OnLoadingCallback) {
        getPlayerDelegate().addLoadingListener(key, callback)
    }

    override fun setRepeatMode(mode: Int) {
        getPlayerDelegate().setRepeatMode(mode)
    }

    override fun getRepeatMode(): Int {
        return getPlayerDelegate().getRepeatMode()
    }

    override fun getPlaylistKey(): PlaylistUniqueKey {
        return getPlayerDelegate().getPlaylistKey()
    }

    override fun removeLoadingListener(key: String) {
        getPlayerDelegate().removeLoadingListener(key)
    }

    override fun setGainPlaylist(gainPlaylist: IGainPlaylist) {
        getPlayerDelegate().setGainPlaylist(gainPlaylist)
    }

    /**
     * This class does not call stopSelf itself. isStopSelf is only passed on.
     */
    override fun release(isStopSelf: Boolean) {
        getPlayerDelegate().release(isStopSelf)
    }

    override fun isReady(): Boolean {
        return getPlayerDelegate().isReady()
    }

    override fun isPlaying(): Boolean {
        return getPlayerDelegate().isPlaying()
    }

    override fun hasPlaylist(uniqueKey: PlaylistUniqueKey): Boolean {
        return getPlayerDelegate().hasPlaylist(uniqueKey)
    }

    override fun getCurrentSound(): PlayableSound? {
        return getPlayerDelegate().getCurrentSound()
    }

    /**
     * Like playSound, this takes one PlayableSound and keeps nothing here, so any queue state
     * lives in the delegate.
     */
    override fun queueSound(sound: PlayableSound) {
        getPlayerDelegate().queueSound(sound)
    }

    override fun setCanPlayInterceptor(interceptor: ICanPlayInterceptor) {
        getPlayerDelegate().setCanPlayInterceptor(interceptor)
    }

    /**
     * The CopyOnWriteArrayList type lets callers iterate the list while other threads change it,
     * without a ConcurrentModificationException.
     */
    override fun getPlaylist(): CopyOnWriteArrayList<PlayableSound> {
        return getPlayerDelegate().getPlaylist()
    }

    override fun removeV2SoundEndListener(key: String) {
        getPlayerDelegate().removeV2SoundEndListener(key)
    }

    override fun removePlayModeChangedListener(key: String) {
        getPlayerDelegate().removePlayModeChangedListener(key)
    }

    override fun addV2SoundEndListener(key: String, callback: OnV2SoundEndCallback) {
        getPlayerDelegate().addV2SoundEndListener(key, callback)
    }

    override fun addPlayModeChangedListener(key: String, callback: OnPlayModeChangedCallback) {
        getPlayerDelegate().addPlayModeChangedListener(key, callback)
    }

    override fun addErrorListener(key: String, callback: OnErrorCallback) {
        getPlayerDelegate().addErrorListener(key, callback)
    }

    override fun removeErrorListener(key: String) {
        getPlayerDelegate().removeErrorListener(key)
    }

    /**
     * The delegate sees the bind intent before the binder is returned.
     */
    override fun onBind(intent: Intent): IBinder {
        getPlayerDelegate().onBind(intent)
        return binder
    }

    /**
     * super.onCreate() runs first, and then the delegate is built, if no call has built it yet,
     * and started.
     */
    override fun onCreate() {
        super.onCreate()
        getPlayerDelegate().onCreate()
    }

    /**
     * As in onCreate, super runs first, so the delegate's cleanup comes after the framework's
     * onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        getPlayerDelegate().onDestroy()
    }

    /**
     * Returns the delegate's result unchanged, so the delegate picks the restart behaviour the
     * system applies, such as START_STICKY or START_NOT_STICKY.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return getPlayerDelegate().onStartCommand(intent, flags, startId)

    }

    /**
     * super runs first, and then the delegate reacts when a task belonging to this app is removed
     * by the user.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        getPlayerDelegate().onTaskRemoved(rootIntent)
    }

    /**
     * These are written by setAutoPlay and setDebugMode, and both start as true.
     */
    private var keepAlive: Boolean = true
    private var notificationEnabled: Boolean = true

    override fun addV2ErrorListener(key: String, callback: OnV2ErrorCallback) {
        getPlayerDelegate().addV2ErrorListener(key, callback)
    }

    override fun removeV2ErrorListener(key: String) {
        getPlayerDelegate().removeV2ErrorListener(key)
    }

    /**
     * pause, resume, start and stop keep no state in this class, so isPlaying and isReady reflect
     * only the delegate.
     */
    override fun pause() {
        getPlayerDelegate().pause()
    }

    override fun addPlaybackSpeedChangedListener(key: String, callback: OnPlaybackSpeedChangedCallback) {
        getPlayerDelegate().addPlaybackSpeedChangedListener(key, callback)
    }

    override fun getDuration(): Long {
        return getPlayerDelegate().getDuration()
    }

    override fun getVolumeMultiplier(): Float {
        return getPlayerDelegate().getVolumeMultiplier()
    }

    override fun setDebugMode(value: Boolean) {
        getPlayerDelegate().setDebugMode(value)
        notificationEnabled = value
    }

    override fun resume() {
        getPlayerDelegate().resume()
    }

    override fun removePlaybackSpeedChangedListener(key: String) {
        getPlayerDelegate().removePlaybackSpeedChangedListener(key)
    }

    override fun removeCompletedListener(key: String) {
        getPlayerDelegate().removeCompletedListener(key)
    }

    override fun seekTo(position: Long) {
        getPlayerDelegate().seekTo(position)
    }

    override fun setPlaybackSpeed(speed: Float) {
        getPlayerDelegate().setPlaybackSpeed(speed)
    }

    /**
     * The multiplier is passed on as given, with no range check in this class.
     */
    override fun setVolumeMultiplier(volumeMultiplier: Float) {
        getPlayerDelegate().setVolumeMultiplier(volumeMultiplier)
    }

    override fun start() {
        getPlayerDelegate().start()
    }

    override fun stop() {
        getPlayerDelegate().stop()
    }


    /**
     * The reason code and the Boolean answer both pass through untouched, so the delegate defines
     * what each one means, as it does for skipToNext.
     */
    override fun skipToPrevious(reason: Int): Boolean {
        return getPlayerDelegate().skipToPrevious(reason)
    }

    override fun removePlaylistChangedListener(key: String) {
        getPlayerDelegate().removePlaylistChangedListener(key)
    }

    override fun skipToNext(reason: Int): Boolean {
        return getPlayerDelegate().skipToNext(reason)
    }

    override fun setPlayback(iPlayback: IPlayback) {
        getPlayerDelegate().setPlayback(iPlayback)
    }

    override fun addCompletedListener(key: String, callback: OnCompletedCallback) {
        getPlayerDelegate().addCompletedListener(key, callback)
    }

    override fun addPlaylistChangedListener(key: String, callback: OnPlaylistChangedCallback) {
        getPlayerDelegate().addPlaylistChangedListener(key, callback)
    }

    /**
     * Hands the delegate an IMediaSessionManager from the mediaplayer base package.
     */
    override fun setMediaSessionManager(manager: IMediaSessionManager) {
        getPlayerDelegate().setMediaSessionManager(manager)
    }

    override fun addSoundChangedListener(key: String, callback: OnSoundChangedCallback) {
        getPlayerDelegate().addSoundChangedListener(key, callback)
    }

    override fun removeSoundChangedListener(key: String) {
        getPlayerDelegate().removeSoundChangedListener(key)
    }

    /**
     * Builds an explicit Intent for startService or bindService. cls defaults to this class, but
     * any subclass can be passed instead.
     */
    companion object {
        /**
         * 该方法主要用于创建显式意图
         */
        fun createIntent(context: Context, cls: Class<*> = NormalPlayerService::class.java): Intent {
            return Intent(context, cls)
        }
    }

    class PlayerBinder : Binder() {

    }
}
