/*
 * Connects a player to an Android media session. init creates and activates a MediaSessionCompat.
 * Once PlayerManager reports a connected player, init's registered callbacks turn that player's
 * sound, playlist, play, pause, completion and error events into session metadata, queue and
 * playback state. Cover art loads on a coroutine and republishes the metadata with the bitmap.
 * Updates publish nothing until init has created the session and nothing after release has cleared
 * it.
 */
package com.ralbetec.android.audioplayer.serivces

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils

import androidx.media.MediaBrowserServiceCompat

import com.ralbetec.android.audioplayer.interfaces.IImageLoader
import com.ralbetec.android.audioplayer.manager.LoggerManager
import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.android.audioplayer.pojo.toMediaMetadata
import com.ralbetec.android.audioplayer.pojo.toQueueItem
import com.ralbetec.android.mediaplayer.base.IMediaSessionManager

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class APlayerMediaSessionManager(
    defaultCallback: MediaSessionCompat.Callback? = null,
    private val imageLoader: IImageLoader? = null
) : IMediaSessionManager {
    private val tag: String = APlayerMediaSessionManager::class.java.simpleName
    private var mediaSession: MediaSessionCompat? = null
    private var job: Job? = null
    private var stateBuilder: PlaybackStateCompat.Builder? = null
    /**
     * Cover-art loads run in this scope on Dispatchers.Default and switch to Dispatchers.IO only
     * for the load itself.
     */
    private val loadImgScope by lazy { CoroutineScope(Dispatchers.Default + Job()) }
    /**
     * Baseline state is STATE_NONE at position 0 and speed 1.0, allowing play, previous, next and
     * play/pause; every playback update copies it, so this action set is kept on each update.
     */
    private val originPlaybackState by lazy {
        PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                        PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_PLAY_PAUSE
            )
            .setState(PlaybackStateCompat.STATE_NONE, 0L, 1.0f, System.currentTimeMillis())
            .build()
    }
    /**
     * Callbacks are keyed by string; the constructor's default callback, if given, is stored under
     * this class's simple name.
     */
    private val mMediaSessionCallbackMap: ConcurrentHashMap<String, MediaSessionCompat.Callback> by lazy {
        ConcurrentHashMap<String, MediaSessionCompat.Callback>(8).apply {
            defaultCallback?.let { put(tag, it) }
        }
    }

    /**
     * The session is created before player callbacks are registered, so the first event already
     * finds a session to update.
     */
    override fun init(context: Context, player: Any?) {
        setupMediaSession(context, player)
        registerPlayerCallback(player)
    }

    private fun setupMediaSession(context: Context, player: Any?) {
        MediaSessionCompat(context, "AudioPlayer").apply {
            this@APlayerMediaSessionManager.mediaSession = this
            // Transport and media-button commands from the session go to a
            // CompositeMediaSessionCallback built around this manager.
            setCallback(CompositeMediaSessionCallback(this@APlayerMediaSessionManager))
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            setPlaybackState(originPlaybackState)
            (player as? MediaBrowserServiceCompat)?.run {
                setSessionToken(this@apply.sessionToken)
            }
            this.isActive = true
        }
    }

    private fun registerPlayerCallback(player: Any?) {
        // Registration waits until a player connects; inside the block, this is the connected
        // PlayerManager, and every callback uses the same tag.
        PlayerManager.addOnPlayerConnectedCallback(tag) { with(this) {
            addPlayerSoundChangedCallback(tag) { sound, _ ->
                handleSoundChanged(sound)
            }
            addPlayerPlaylistChangedCallback(tag) { key, newList ->
                handleQueueChanged(key, newList)
            }
            addPlayerPlayingCallback(tag) {
                handlePlayerPlaying(this)
            }
            addPlayerPausedCallback(tag) {
                handlePlayerPaused(this)
            }
            addPlayerCompletedCallback(tag) {
                // Completion is reported as STATE_PAUSED at the current position, not as a stopped
                // state.
                handleSoundPaused(this, it)
            }
            addPlayerErrorCallback(tag) { sound, code, message ->
                handlePlayerError(this, sound, code, message)
            }
        } }
    }

    override fun handleMediaButtonIntent(intent: Intent?) {
        super.handleMediaButtonIntent(intent)
    }

    private fun handleSoundChanged(sound: PlayableSound?) {
        // Metadata is published at once without art, then again with the bitmap if the load
        // succeeds; a null sound publishes null metadata.
        updateMetadata(sound?.toMediaMetadata())
        loadArtAndUpdateMetadata(sound)
    }

    private fun handleQueueChanged(key: PlaylistUniqueKey, list: List<PlayableSound>) {
        // The queue title is the key's string form, and each item's queue id is its list index,
        // e.g. 0, 1, 2 for three sounds.
        updateQueue(key.toString(), list.mapIndexed { index, sound -> sound.toQueueItem(index.toLong()) })
    }

    private fun handlePlayerPlaying(player: PlayerManager) {
        mediaSession?.setActive(true)
        updatePlaybackState(
            PlaybackStateCompat.STATE_PLAYING,
            player.getCurrentPosition(),
            player.getPlaybackSpeed(),
            null
        )
    }

    private fun handlePlayerPaused(player: PlayerManager) {
        updatePlaybackState(
            PlaybackStateCompat.STATE_PAUSED,
            player.getCurrentPosition(),
            player.getPlaybackSpeed(),
            null
        )
    }

    private fun handleSoundPaused(player: PlayerManager, sound: PlayableSound) {
        updatePlaybackState(
            PlaybackStateCompat.STATE_PAUSED,
            player.getCurrentPosition(),
            player.getPlaybackSpeed(),
            null
        )
    }

    private fun handlePlayerError(
        player: PlayerManager,
        sound: PlayableSound?,
        code: Int,
        message: String
    ) {
        // A non-empty message makes updatePlaybackState attach it as an unknown-error message; an
        // empty one still yields STATE_ERROR but without a message.
        updatePlaybackState(
            PlaybackStateCompat.STATE_ERROR,
            player.getCurrentPosition(),
            player.getPlaybackSpeed(),
            message
        )
    }

    override fun getMediaSession(): MediaSessionCompat? = mediaSession
    val mediaSessionCallbackMap: ConcurrentHashMap<String, MediaSessionCompat.Callback> get() = mMediaSessionCallbackMap

    fun updateMetadata(metadata: MediaMetadataCompat?) {
        LoggerManager.debug { "$tag updateMetadata metadata: $metadata" }
        mediaSession?.run {
            isActive = true
            setMetadata(metadata)
        }
    }

    /**
     * 资源回收
     */
    override fun release() {
        // Callbacks are detached and the session deactivated before release, and the field is
        // nulled so later updates do nothing.
        mMediaSessionCallbackMap.clear()
        mediaSession?.run {
            setCallback(null)
            isActive = false
            release()
        }
        mediaSession = null
    }

    private fun loadArtAndUpdateMetadata(sound: PlayableSound?) {
        // Any earlier load is cancelled first, so it cannot publish the previous sound's art over
        // the new sound's metadata.
        job?.cancel()
        // Only a blank path stops here; a null sound or null path passes this check.
        if (sound?.coverImgPath?.isBlank() == true) return
        val loader = imageLoader ?: return
        job = loadImgScope.launch {
            try {
                val bitmap = withContext(Dispatchers.IO) { loader.loadImage(sound?.coverImgPath.orEmpty()) }
                updateMetadata(sound?.toMediaMetadata(bitmap))
            } catch (e: Exception) {
                // Load failures, including cancellation, are caught here, leaving the art-less
                // metadata in place.
                e.printStackTrace()
            }
        }
    }

    fun updatePlaybackState(state: Int, position: Long, speed: Float, error: String?) {
        LoggerManager.debug { "$tag state: $state, position: $position, speed: $speed, error: $error" }
        // A fresh builder from the baseline on each call keeps an earlier call's error message
        // from carrying over.
        stateBuilder = PlaybackStateCompat.Builder(originPlaybackState)

        var newState = state
        // Example: (STATE_PLAYING, 5000, 1.0f, "timeout") publishes STATE_ERROR with that message,
        // while null or "" keeps STATE_PLAYING.
        if (!TextUtils.isEmpty(error)) {
            stateBuilder?.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error)
            newState = PlaybackStateCompat.STATE_ERROR
        }

        // The update time comes from elapsedRealtime, so controllers can extrapolate position from
        // it and the speed.
        stateBuilder?.setState(newState, position, speed, SystemClock.elapsedRealtime())
        mediaSession?.run {
            isActive = true
            setPlaybackState(stateBuilder?.build())
        }
    }

    fun updateQueue(title: String?, newQueue: List<MediaSessionCompat.QueueItem>?) {
        LoggerManager.debug { "$tag updateQueue title: $title, newQueue: $newQueue" }
        // A null or empty title, or a null queue, skips the update, but an empty list is still
        // published.
        if (TextUtils.isEmpty(title) || newQueue == null) return
        mediaSession?.run {
            isActive = true
            setQueueTitle(title)
            setQueue(newQueue)
        }
    }
}
