/*
 * Exposes the audio player as an Android media browser service. Every playback, playlist and
 * listener method of IPlayerService is passed unchanged to a lazily created RealIPlayerService,
 * which holds the actual player state. Lifecycle callbacks (create, bind, start command, task
 * removal, destroy) are passed on as well, alongside the framework's own handling. Browsing
 * clients connect through createIntent and get a fixed root id from onGetRoot. onLoadChildren then
 * turns the delegate's current playlist into MediaItem entries, or returns a single browsable
 * playlist folder when the playlist is empty.
 */
package com.ralbetec.android.audioplayer.player

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import androidx.media.MediaBrowserServiceCompat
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
import com.ralbetec.android.audioplayer.manager.LoggerManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.android.audioplayer.pojo.toMediaItem
import com.ralbetec.android.mediaplayer.base.IMediaSessionManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The delegate is reached only through realService(), so the first call of any passing-on method,
 * including onCreate, constructs it.
 */
class PlayerService : MediaBrowserServiceCompat(), IPlayerService {

    companion object {
        /**
         * Builds an explicit intent for this service with the standard media browser action.
         * MediaBrowserServiceCompat.onBind returns its browser binder only for intents carrying
         * that action, so a client binding with another action gets a null binder from onBind
         * below.
         */
        fun createIntent(context: Context?): Intent {
            return Intent(context, PlayerService::class.java).apply {
                action = "android.media.browse.MediaBrowserService"
            }
        }
    }

    /**
     * Created on first access with applicationContext, so it must not be touched before the
     * framework has attached the service's context. The lazy delegate is synchronized by default,
     * so concurrent first calls still share one instance.
     */
    private val realService: RealIPlayerService by lazy {
        RealIPlayerService(applicationContext, this)
    }

    /**
     * Built once and reused: every root request made while the playlist is empty sends this same
     * list. It holds one browsable folder whose id matches the __PLAYLIST__ branch of
     * onLoadChildren.
     */
    private val rootMediaItems: ArrayList<MediaItem> by lazy {
        ArrayList<MediaItem>().apply {
            add(
                MediaItem(
                    MediaDescriptionCompat.Builder()
                        .setMediaId("__PLAYLIST__")
                        .setTitle("\u64ad\u653e\u5217\u8868")
                        .build(),
                    MediaItem.FLAG_BROWSABLE,
                ),
            )
        }
    }

    /**
     * Records the last value given to setAutoPlay and starts as true before any call.
     */
    private var playbackEnabled = true

    /**
     * Records the last value given to setDebugMode and starts as true.
     */
    private var debugModelEnabled = true

    /**
     * The single access point for the delegate; every method that passes calls on goes through it.
     */
    private fun realService() = realService

    /**
     * Maps the delegate's current playlist to browser items with toMediaItem, in playlist order,
     * into a new list on each call. Iterating a CopyOnWriteArrayList walks a snapshot, so
     * concurrent playlist edits do not throw here. An empty playlist gives an empty list.
     */
    private fun soundItems(): ArrayList<MediaItem> {
        return getPlaylist().mapTo(ArrayList()) { sound ->
            sound.toMediaItem()
        }
    }

    private fun rootItems(): ArrayList<MediaItem> = rootMediaItems

    override fun reset() {
        realService().reset()
    }

    override fun setGainPlayableSource(source: IGainPlayableSource) {
        realService().setGainPlayableSource(source)
    }

    override fun addSoundEndListener(key: String, callback: OnSoundEndCallback) {
        realService().addSoundEndListener(key, callback)
    }

    override fun setCanPlayInterceptorV2(interceptor: ICanPlayInterceptorV2) {
        realService().setCanPlayInterceptorV2(interceptor)
    }

    override fun addStreamProgressListener(key: String, callback: OnStreamProgressCallback) {
        realService().addStreamProgressListener(key, callback)
    }

    /**
     * Passes the value to the delegate first, then records it locally.
     */
    override fun setAutoPlay(value: Boolean) {
        realService().setAutoPlay(value)
        playbackEnabled = value
    }

    override fun removeSoundEndListener(key: String) {
        realService().removeSoundEndListener(key)
    }

    override fun addV2SoundChangedListener(key: String, callback: OnV2SoundChangedCallback) {
        realService().addV2SoundChangedListener(key, callback)
    }

    override fun removeStreamProgressListener(key: String) {
        realService().removeStreamProgressListener(key)
    }

    override fun addPlayingListener(key: String, callback: OnPlayingCallback) {
        realService().addPlayingListener(key, callback)
    }

    override fun removeV2SoundChangedListener(key: String) {
        realService().removeV2SoundChangedListener(key)
    }

    override fun setV2GainPlayableSource(source: IV2GainPlayableSource) {
        realService().setV2GainPlayableSource(source)
    }

    override fun addPlaylistCompletedListener(key: String, callback: OnPlaylistCompletedCallback) {
        realService().addPlaylistCompletedListener(key, callback)
    }

    override fun addPreparedListener(key: String, callback: OnPreparedCallback) {
        realService().addPreparedListener(key, callback)
    }

    override fun removePlayingListener(key: String) {
        realService().removePlayingListener(key)
    }

    override fun removePlaylistCompletedListener(key: String) {
        realService().removePlaylistCompletedListener(key)
    }

    override fun addAfterCanPlayListener(callback: OnAfterCanPlayCallback) {
        realService().addAfterCanPlayListener(callback)
    }

    override fun removePreparedListener(key: String) {
        realService().removePreparedListener(key)
    }

    override fun getPosition(): Long {
        return realService().getPosition()
    }

    override fun getVolumeMultiplier(): Float {
        return realService().getVolumeMultiplier()
    }

    override fun getPlaybackSpeed(): Float {
        return realService().getPlaybackSpeed()
    }

    override fun registerPlayback(tag: String, iPlayback: IPlayback) {
        realService().registerPlayback(tag, iPlayback)
    }

    override fun setLooping(skip: Boolean) {
        realService().setLooping(skip)
    }

    override fun addPausedListener(key: String, callback: OnPausedCallback) {
        realService().addPausedListener(key, callback)
    }

    override fun setPlaylist(uniqueKey: PlaylistUniqueKey, playlist: List<PlayableSound>) {
        realService().setPlaylist(uniqueKey, playlist)
    }

    override fun removePausedListener(key: String) {
        realService().removePausedListener(key)
    }

    override fun playSound(sound: PlayableSound) {
        realService().playSound(sound)
    }

    override fun addLoadingListener(key: String, callback: OnLoadingCallback) {
        realService().addLoadingListener(key, callback)
    }

    override fun getRepeatMode(): Int {
        return realService().getRepeatMode()
    }

    override fun getPlaylistKey(): PlaylistUniqueKey {
        return realService().getPlaylistKey()
    }

    override fun removeLoadingListener(key: String) {
        realService().removeLoadingListener(key)
    }

    override fun setGainPlaylist(gainPlaylist: IGainPlaylist) {
        realService().setGainPlaylist(gainPlaylist)
    }

    override fun release(isStopSelf: Boolean) {
        realService().release(isStopSelf)
    }

    override fun isPlaying(): Boolean {
        return realService().isPlaying()
    }

    override fun isReady(): Boolean {
        return realService().isReady()
    }

    override fun hasPlaylist(uniqueKey: PlaylistUniqueKey): Boolean {
        return realService().hasPlaylist(uniqueKey)
    }

    override fun getCurrentSound(): PlayableSound? {
        return realService().getCurrentSound()
    }

    override fun queueSound(sound: PlayableSound) {
        realService().queueSound(sound)
    }

    override fun setCanPlayInterceptor(interceptor: ICanPlayInterceptor) {
        realService().setCanPlayInterceptor(interceptor)
    }

    /**
     * Returns whatever list the delegate hands back. soundItems and onLoadChildren read the
     * playlist through this method, so browser results follow the delegate's playlist.
     */
    override fun getPlaylist(): CopyOnWriteArrayList<PlayableSound> {
        return realService().getPlaylist()
    }

    override fun removeV2SoundEndListener(key: String) {
        realService().removeV2SoundEndListener(key)
    }

    override fun removePlayModeChangedListener(key: String) {
        realService().removePlayModeChangedListener(key)
    }

    override fun addV2SoundEndListener(key: String, callback: OnV2SoundEndCallback) {
        realService().addV2SoundEndListener(key, callback)
    }

    override fun addPlayModeChangedListener(key: String, callback: OnPlayModeChangedCallback) {
        realService().addPlayModeChangedListener(key, callback)
    }

    override fun addErrorListener(key: String, callback: OnErrorCallback) {
        realService().addErrorListener(key, callback)
    }

    override fun removeErrorListener(key: String) {
        realService().removeErrorListener(key)
    }

    /**
     * The delegate sees every bind intent first, but the returned binder comes from the framework,
     * which is what lets browser clients connect.
     */
    override fun onBind(intent: Intent): IBinder? {
        realService().onBind(intent)
        return super.onBind(intent)
    }

    /**
     * super.onCreate runs first, so the browser service is set up before the delegate. The
     * delegate is constructed here if no earlier call has already created it.
     */
    override fun onCreate() {
        super.onCreate()
        realService().onCreate()
    }

    /**
     * As in onCreate, the framework's handling runs before the delegate's.
     */
    override fun onDestroy() {
        super.onDestroy()
        realService().onDestroy()
    }

    /**
     * Every client gets the same root id with no extras, whatever its package, uid or hints.
     * onLoadChildren treats this id specially.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        LoggerManager.debug { "PlayerService onGetRoot" }
        return BrowserRoot("__ROOT__", null)
    }

    /**
     * This overload routes through the options variant with an empty Bundle, so both entry points
     * give identical results.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaItem>>) {
        LoggerManager.debug { "PlayerService onLoadChildren" }
        onLoadChildren(parentId, result, Bundle())
    }

    /**
     * Answers synchronously with sendResult and never detaches, so the playlist is read on the
     * calling thread at request time.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaItem>>, options: Bundle) {
        LoggerManager.debug { "PlayerService onLoadChildren parentId: $parentId" }
        // For example, with three sounds in the playlist the root returns those three items
        // directly. With none, it returns the single __PLAYLIST__ folder, and opening that folder
        // then yields an empty list. Unknown ids also get the playlist items, so any child id
        // resolves to something.
        when (parentId) {
            "__ROOT__" -> {
                if (getPlaylist().isEmpty()) {
                    result.sendResult(rootItems())
                } else {
                    result.sendResult(soundItems())
                }
            }

            "__PLAYLIST__" -> result.sendResult(soundItems())

            else -> result.sendResult(soundItems())
        }
    }

    /**
     * Returns the delegate's value and does not call super.onStartCommand, so the restart
     * behaviour the system applies is whatever the delegate returns.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return realService().onStartCommand(intent, flags, startId)
    }

    /**
     * The framework's handling runs first, then the delegate's.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        realService().onTaskRemoved(rootIntent)
    }

    override fun addV2ErrorListener(key: String, callback: OnV2ErrorCallback) {
        realService().addV2ErrorListener(key, callback)
    }

    override fun removeV2ErrorListener(key: String) {
        realService().removeV2ErrorListener(key)
    }

    override fun pause() {
        realService().pause()
    }

    override fun addPlaybackSpeedChangedListener(key: String, callback: OnPlaybackSpeedChangedCallback) {
        realService().addPlaybackSpeedChangedListener(key, callback)
    }

    override fun getDuration(): Long {
        return realService().getDuration()
    }

    /**
     * Passes the value to the delegate, then records it locally, the same pattern as setAutoPlay.
     */
    override fun setDebugMode(value: Boolean) {
        realService().setDebugMode(value)
        debugModelEnabled = value
    }

    override fun resume() {
        realService().resume()
    }

    override fun removePlaybackSpeedChangedListener(key: String) {
        realService().removePlaybackSpeedChangedListener(key)
    }

    override fun removeCompletedListener(key: String) {
        realService().removeCompletedListener(key)
    }

    override fun seekTo(position: Long) {
        realService().seekTo(position)
    }

    override fun setPlaybackSpeed(speed: Float) {
        realService().setPlaybackSpeed(speed)
    }

    override fun setRepeatMode(mode: Int) {
        realService().setRepeatMode(mode)
    }

    override fun setVolumeMultiplier(volumeMultiplier: Float) {
        realService().setVolumeMultiplier(volumeMultiplier)
    }

    override fun start() {
        realService().start()
    }

    override fun stop() {
        realService().stop()
    }

    /**
     * Returns the delegate's result unchanged, and reason is passed through as given; the same
     * holds for skipToNext.
     */
    override fun skipToPrevious(reason: Int): Boolean {
        return realService().skipToPrevious(reason)
    }

    override fun removePlaylistChangedListener(key: String) {
        realService().removePlaylistChangedListener(key)
    }

    override fun skipToNext(reason: Int): Boolean {
        return realService().skipToNext(reason)
    }

    override fun setPlayback(iPlayback: IPlayback) {
        realService().setPlayback(iPlayback)
    }

    override fun addCompletedListener(key: String, callback: OnCompletedCallback) {
        realService().addCompletedListener(key, callback)
    }

    override fun addPlaylistChangedListener(key: String, callback: OnPlaylistChangedCallback) {
        realService().addPlaylistChangedListener(key, callback)
    }

    override fun setMediaSessionManager(manager: IMediaSessionManager) {
        realService().setMediaSessionManager(manager)
    }

    override fun addSoundChangedListener(key: String, callback: OnSoundChangedCallback) {
        realService().addSoundChangedListener(key, callback)
    }

    override fun removeSoundChangedListener(key: String) {
        realService().removeSoundChangedListener(key)
    }
}
