/*
 * Keeps one registry per kind of playback event, each a concurrent map from a caller-chosen string
 * key to a listener, and sends every notify call to all listeners in the matching map. Callers
 * register with an add method, where a repeated key replaces the earlier listener, and unregister
 * with the matching remove method or with clearAll. The player side reports events through the
 * notify methods, and notifyLoading, notifyPaused and notifyPlaying also record the last loading
 * and playing flags in two shared fields. The add methods for loading, paused and playing
 * listeners read those fields to send a new listener the current state at once, without waiting
 * for the next change.
 */
package com.ralbetec.android.audioplayer.manager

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
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import java.util.concurrent.ConcurrentHashMap

/**
 * 播放内部回调业务操作
 */
internal object StatusCallbackManager {

    /**
     * Each map is created on first use with room for 8 entries. Iterating a ConcurrentHashMap does
     * not throw if a listener adds or removes keys during a notify call, but listeners are called
     * in hash order, not in the order they were added.
     */
    private val onPreparedCallbackMap by lazy { ConcurrentHashMap<String, OnPreparedCallback>(8) }
    private val onLoadingCallbackMap by lazy { ConcurrentHashMap<String, OnLoadingCallback>(8) }
    private val onPlayingCallbackMap by lazy { ConcurrentHashMap<String, OnPlayingCallback>(8) }
    private val onPausedCallbackMap by lazy { ConcurrentHashMap<String, OnPausedCallback>(8) }
    private val onCompletedCallbackMap by lazy { ConcurrentHashMap<String, OnCompletedCallback>(8) }
    private val onPlaylistCompletedCallbackMap by lazy { ConcurrentHashMap<String, OnPlaylistCompletedCallback>(8) }
    private val onStreamProgressCallbackMap by lazy { ConcurrentHashMap<String, OnStreamProgressCallback>(8) }
    private val onErrorCallbackMap by lazy { ConcurrentHashMap<String, OnErrorCallback>(8) }
    private val onSoundChangedCallbackMap by lazy { ConcurrentHashMap<String, OnSoundChangedCallback>(8) }
    private val onSoundEndCallbackMap by lazy { ConcurrentHashMap<String, OnSoundEndCallback>(8) }
    private val onPlaylistChangedCallbackMap by lazy { ConcurrentHashMap<String, OnPlaylistChangedCallback>(8) }
    private val onPlayModeChangedCallbackMap by lazy { ConcurrentHashMap<String, OnPlayModeChangedCallback>(8) }
    private val onPlaybackSpeedChangedCallbackMap by lazy { ConcurrentHashMap<String, OnPlaybackSpeedChangedCallback>(8) }

    /**
     * Cached state for listeners added later. notifyLoading writes both flags, notifyPaused sets
     * isPlaying to false and notifyPlaying sets it to true; nothing in this object resets them to
     * their starting false values.
     */
    private var isLoading = false
    private var isPlaying = false

    /**
     * Called only inside the lambda given to LoggerManager.debug, so the string is built only when
     * that lambda runs.
     */
    private fun formatLoadingMessage(isLoading: Boolean, isPlaying: Boolean): String =
        "onLoading isLoading: $isLoading, isPlaying: $isPlaying"

    private fun formatPreparedMessage(sound: PlayableSound?): String {
        return "onPrepared sound: $sound"
    }

    fun notifySoundChanged(sound: PlayableSound?) {
        onSoundChangedCallbackMap.entries.forEach {
            // 1024 is the change reason used when no sound is given
            it.value.onSoundChanged(sound, sound?._changeReason ?: 1024)
        }
    }

    /**
     * streamProgress is passed through unchanged; this object does not compare it with the last
     * notifyStreamProgress values.
     */
    fun notifySoundEnd(sound: PlayableSound?, streamProgress: Long) {
        onSoundEndCallbackMap.entries.forEach {
            it.value.onSoundEnd(sound, streamProgress)
        }
    }

    fun notifyStreamProgress(position: Long, duration: Long) {
        onStreamProgressCallbackMap.entries.forEach {
            it.value.onStreamProgress(position, duration)
        }
    }

    /**
     * Unlike the other notify methods, this iterates the map directly, but every listener still
     * gets the same key.
     */
    fun notifyPlaylistCompleted(uniqueKey: PlaylistUniqueKey) {
        onPlaylistCompletedCallbackMap.forEach { item ->
            item.value.onPlaylistCompleted(uniqueKey)
        }
    }

    /**
     * Prepared, play-mode and playback-speed listeners stay registered, and isLoading and
     * isPlaying keep their last values.
     */
    fun clearAll() {
        onLoadingCallbackMap.clear()
        onPlayingCallbackMap.clear()
        onPausedCallbackMap.clear()
        onCompletedCallbackMap.clear()
        onPlaylistCompletedCallbackMap.clear()
        onStreamProgressCallbackMap.clear()
        onErrorCallbackMap.clear()
        onSoundChangedCallbackMap.clear()
        onSoundEndCallbackMap.clear()
        onPlaylistChangedCallbackMap.clear()
    }

    /**
     * Removing a key that was never added does nothing, and the same holds for every remove method
     * below.
     */
    fun removePlayModeChangedCallback(key: String) {
        onPlayModeChangedCallbackMap.remove(key)
    }

    fun removePlaybackSpeedChangedCallback(key: String) {
        onPlaybackSpeedChangedCallbackMap.remove(key)
    }

    fun removeCompletedCallback(key: String) {
        onCompletedCallbackMap.remove(key)
    }

    fun removeErrorCallback(key: String) {
        onErrorCallbackMap.remove(key)
    }

    fun removeLoadingCallback(key: String) {
        onLoadingCallbackMap.remove(key)
    }

    fun removePausedCallback(key: String) {
        onPausedCallbackMap.remove(key)
    }

    fun removePlayingCallback(key: String) {
        onPlayingCallbackMap.remove(key)
    }

    fun removePlaylistChangedCallback(key: String) {
        onPlaylistChangedCallbackMap.remove(key)
    }

    fun removePreparedCallback(key: String) {
        onPreparedCallbackMap.remove(key)
    }

    fun removeSoundChangedCallback(key: String) {
        onSoundChangedCallbackMap.remove(key)
    }

    fun removeSoundEndCallback(key: String) {
        onSoundEndCallbackMap.remove(key)
    }

    fun removeStreamProgressCallback(key: String) {
        onStreamProgressCallbackMap.remove(key)
    }

    fun removePlaylistCompletedCallback(key: String) {
        onPlaylistCompletedCallbackMap.remove(key)
    }

    /**
     * Assigning to an existing key replaces its listener, which then gets no further events; the
     * same holds for every add method below.
     */
    fun addPlayModeChangedCallback(key: String, callback: OnPlayModeChangedCallback) {
        onPlayModeChangedCallbackMap[key] = callback
    }

    fun addPlaybackSpeedChangedCallback(key: String, callback: OnPlaybackSpeedChangedCallback) {
        onPlaybackSpeedChangedCallbackMap[key] = callback
    }

    fun addCompletedCallback(key: String, callback: OnCompletedCallback) {
        onCompletedCallbackMap[key] = callback
    }

    fun addErrorCallback(key: String, callback: OnErrorCallback) {
        onErrorCallbackMap[key] = callback
    }

    /**
     * The listener is stored before the replay, so it is already in the map if a notifyLoading
     * call runs alongside it. The replay always happens, even before any notifyLoading call, when
     * it reports false and false.
     */
    fun addLoadingCallback(key: String, callback: OnLoadingCallback) {
        onLoadingCallbackMap[key] = callback

        // 先同步过来状态
        callback.onLoading(isLoading, isPlaying)
    }

    /**
     * When nothing is playing, including before any event has arrived, the new listener gets
     * onPaused at once. For example, after notifyPlaying then notifyPaused, isPlaying is false and
     * the replay fires; after notifyPlaying alone it does not.
     */
    fun addPausedCallback(key: String, callback: OnPausedCallback) {
        onPausedCallbackMap[key] = callback

        if (isPlaying) {
            return
        }

        // 先同步过来状态
        callback.onPaused()
    }

    /**
     * The mirror of addPausedCallback: onPlaying is replayed only while the last recorded
     * isPlaying is true.
     */
    fun addPlayingCallback(key: String, callback: OnPlayingCallback) {
        onPlayingCallbackMap[key] = callback
        if (isPlaying.not()) {
            return
        }

        // 先同步过来状态
        callback.onPlaying()
    }

    fun addPlaylistChangedCallback(key: String, callback: OnPlaylistChangedCallback) {
        onPlaylistChangedCallbackMap[key] = callback
    }

    fun addPreparedCallback(key: String, callback: OnPreparedCallback) {
        onPreparedCallbackMap[key] = callback
    }

    fun addSoundChangedCallback(key: String, callback: OnSoundChangedCallback) {
        onSoundChangedCallbackMap[key] = callback
    }

    fun addSoundEndCallback(key: String, callback: OnSoundEndCallback) {
        onSoundEndCallbackMap[key] = callback
    }

    fun addStreamProgressCallback(key: String, callback: OnStreamProgressCallback) {
        onStreamProgressCallbackMap[key] = callback
    }

    fun addPlaylistCompletedCallback(key: String, callback: OnPlaylistCompletedCallback) {
        onPlaylistCompletedCallbackMap[key] = callback
    }

    /**
     * If one listener throws, the exception leaves this loop and the remaining listeners are not
     * called; the same holds for every notify method.
     */
    fun notifyPlayModeChanged(oldPlayMode: Int, newPlayMode: Int) {
        val iterator = onPlayModeChangedCallbackMap.entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.value.onPlayModeChanged(oldPlayMode, newPlayMode)
        }
    }

    fun notifyPlaybackSpeedChanged(oldSpeed: Float, newSpeed: Float) {
        val iterator = onPlaybackSpeedChangedCallbackMap.entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.value.onPlaybackSpeedChanged(oldSpeed, newSpeed)
        }
    }

    fun notifyCompleted(sound: PlayableSound) {
        val iterator = onCompletedCallbackMap.entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.value.onCompleted(sound)
        }
    }

    fun notifyError(sound: PlayableSound?, errType: Int, err: String) {
        // Reports loading and playing as stopped first, which also sets both cached flags to
        // false. Paused or playing listeners added after the error are then treated as paused.
        notifyLoading(false, false)

        val iterator = onErrorCallbackMap.entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.value.onError(sound, errType, err)
        }
    }

    /**
     * Both flags are taken as given, so a call such as (true, false) means loading with nothing
     * playing.
     */
    fun notifyLoading(isLoading: Boolean, isPlaying: Boolean) {
        LoggerManager.debug { formatLoadingMessage(isLoading, isPlaying) }

        // The fields are updated before the listeners run, so a listener added from inside a
        // callback gets the new state as its replay.
        this.isLoading = isLoading
        this.isPlaying = isPlaying

        val iterator = onLoadingCallbackMap.entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.value.onLoading(isLoading, isPlaying)
        }
    }

    /**
     * Only isPlaying changes here; isLoading keeps whatever notifyLoading last set.
     */
    fun notifyPaused() {
        this.isPlaying = false
        val iterator = onPausedCallbackMap.entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.value.onPaused()
        }
    }

    /**
     * Setting the flag before the loop means a playing listener added from inside one of these
     * callbacks is also told it is playing.
     */
    fun notifyPlaying() {
        this.isPlaying = true

        val iterator = onPlayingCallbackMap.entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.value.onPlaying()
        }
    }

    /**
     * The same list object is handed to every listener in turn.
     */
    fun notifyPlaylistChanged(key: PlaylistUniqueKey, list: List<PlayableSound>) {
        val iterator = onPlaylistChangedCallbackMap.entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.value.onPlaylistChanged(key, list)
        }
    }

    /**
     * A null sound is passed on to listeners as null, and the debug message prints it as null.
     */
    fun notifyPrepared(sound: PlayableSound?) {
        LoggerManager.debug {
            formatPreparedMessage(sound)
        }

        val iterator = onPreparedCallbackMap.entries.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            item.value.onPrepared(sound)
        }
    }
}
