/*
 * Holds one ordered queue of sounds, the current sound and its index, a playlist key and a repeat
 * mode, and reports changes through both status callback managers. setPlaylist replaces the queue,
 * finds the current sound again by uniqueId, and starts a background fetch from the IGainPlaylist
 * source. That fetch's results are appended only if the playlist key still matches. getNextSound
 * and getPreviousSound only peek at neighbours, while selectIndex and getSoundAfter move the
 * current position and fire change notifications. Mode 5 shuffles the queue in place, and the
 * queue is shuffled again each time a fetch finishes in that mode.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.interfaces.IGainPlaylist
import com.ralbetec.android.audioplayer.interfaces.IPlaylist
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.android.mediaplayer.base.resetChangeReason
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 播放列表管理器
 * 主要用于处理播放列表相关逻辑
 */
class PlaylistManager : IPlaylist {
    /**
     * Copy-on-write, so code iterating the list, including callers of getPlaylist who get this
     * same instance, does not hit ConcurrentModificationException when the fetch coroutine
     * appends.
     */
    private val playlist = CopyOnWriteArrayList<PlayableSound>()
    /**
     * -1 means no current position, and getNextSound then yields index 0 because (-1 + 1) % size
     * is 0.
     */
    private var currentIndex: Int = -1

    /**
     * Only value 5 has an effect here: setRepeatMode and getMorePlaylist treat it as shuffle, and
     * other values are just stored.
     */
    private var repeatMode: Int = 4 //播放模式
    private var uniqueKey: PlaylistUniqueKey =
        PlaylistUniqueKey() //当前播放列表唯一标识，用来区分不同的播放列表
    private var gainPlaylist: IGainPlaylist? = null
    private var currentSound: PlayableSound? = null
    /**
     * Only one fetch runs at a time, because setPlaylist, clear and release each cancel the
     * previous one.
     */
    private var gainJob: Job? = null

    /**
     * Created on first fetch; running on the Main dispatcher means appendPlaylist and
     * setRepeatMode touch the list from the main thread.
     */
    private val gainPlaylistScope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main + Job())
    }

    private fun cancelGainJob() {
        gainJob?.apply {
            if (isActive && !isCancelled) {
                cancel()
            }
        }
    }

    /**
     * 获取拓展的播放列表
     */
    private fun getMorePlaylist(uniqueKey: PlaylistUniqueKey) {
        // Cancels first so that two fetches never append to the same list.
        cancelGainJob()
        gainJob = gainPlaylistScope.launch {
            try {
                // The source is called off the main thread; a null source yields null, which skips
                // the append.
                val list = withContext(Dispatchers.Default) {
                    gainPlaylist?.gainPlaylist(uniqueKey)
                }
                if (!list.isNullOrEmpty()) {
                    appendPlaylist(uniqueKey, list)
                }

                // 5 为随机模式，追加后重新打乱列表
                if (5 == repeatMode) {
                    setRepeatMode(5)
                }
            } catch (e: IllegalStateException) {
                // 获取播放列表失败
                StatusCallbackManager.notifyError(
                    null,
                    61455,
                    e.message ?: ""
                )
                // Only IllegalStateException is caught. Code 61455 is passed as both the new and
                // the old code, with no current sound, and a null message becomes an empty string.
                StatusCallbackManagerV2.notifyError(
                    null,
                    61455,
                    61455,
                    e.message ?: ""
                )
            }
        }
    }

    private fun updateCurrentSound(index: Int, sound: PlayableSound?) {
        // Only when the sound actually changes is the outgoing sound's error position zeroed and
        // its change reason reset; reselecting an equal sound keeps both.
        if (currentSound == null || currentSound != sound) {
            currentSound?._whenErrorPlayedLength = 0
            currentSound?.resetChangeReason()
        }
        // The previous sound is kept so the V2 callbacks receive both the old and the new sound.
        val oldSound = currentSound
        currentSound = sound
        currentIndex = index
        StatusCallbackManager.notifySoundChanged(currentSound)
        StatusCallbackManagerV2.notifySoundChanged(oldSound, sound)
        // Reports the new sound's saved _whenErrorPlayedLength, so reselecting the same sound
        // resumes from its saved position; with no sound, both values are 0.
        StatusCallbackManager.notifyStreamProgress(
            currentSound?._whenErrorPlayedLength ?: 0,
            currentSound?.duration ?: 0
        )
        StatusCallbackManager.notifyLoading(true, false)
    }

    /**
     * 当前index的上一个，可能为空
     */
    override fun getPreviousSound(): PlayableSound? {
        var previousIndex = currentIndex - 1
        if (playlist.size == 0) return null
        // Wraps around to the end: in a 3-item list, currentIndex 0 or -1 gives a previous index
        // of 2. The size check above prevents -1 on an empty list.
        if (previousIndex < 0) previousIndex =
            playlist.size - 1  //这里需要取出上一个，所以playlist.size不需要+1
        return if (previousIndex in playlist.indices) {
            playlist[previousIndex]
        } else {
            null
        }
    }

    /**
     * The playlist key and repeat mode are kept, so a later appendPlaylist with the same key still
     * adds items.
     */
    override fun clear() {
        cancelGainJob()
        playlist.clear()
        currentSound = null
        currentIndex = -1
    }

    /**
     * 当前index的下一个，可能为空
     */
    override fun getNextSound(): PlayableSound? {
        if (playlist.size == 0) return null
        // Wraps around to the start: in a 3-item list, currentIndex 2 gives (2 + 1) % 3 = 0.
        val nextIndex = (currentIndex + 1) % playlist.size
        return if (nextIndex in playlist.indices) playlist[nextIndex] else null
    }

    override fun setPlaylist(uniqueKey: PlaylistUniqueKey, list: List<PlayableSound>) {
        cancelGainJob()
        this.uniqueKey = uniqueKey
        playlist.clear()
        playlist.addAll(list)
        // If the current sound is missing from the new list, currentIndex becomes -1 while
        // currentSound stays set.
        val currentSound = this.currentSound
        if (currentSound != null) {
            currentIndex = indexOfSound(currentSound)
        }
        // The fetch is only scheduled here; its items arrive later through appendPlaylist, after
        // listeners have already heard about this list.
        getMorePlaylist(uniqueKey)
        StatusCallbackManager.notifyPlaylistChanged(this.uniqueKey, playlist)
    }

    /**
     * Moves to the given sound's own position, found by uniqueId, and returns that sound; an
     * unknown sound returns null and clears the selection.
     */
    override fun getSoundAfter(sound: PlayableSound): PlayableSound? {
        val index = indexOfSound(sound)
        return selectIndex(index)
    }

    override fun getCurrentSound(): PlayableSound? {
        return currentSound
    }

    override fun getRepeatMode(): Int {
        return repeatMode
    }

    override fun getPlaylistKey(): PlaylistUniqueKey {
        return uniqueKey
    }

    override fun setGainPlaylist(gainPlaylist: IGainPlaylist) {
        this.gainPlaylist = gainPlaylist
    }

    override fun hasPlaylist(uniqueKey: PlaylistUniqueKey): Boolean {
        return this.uniqueKey == uniqueKey
    }


    fun appendPlaylist(uniqueKey: PlaylistUniqueKey, list: List<PlayableSound>) {
        // Results for a key that is no longer current are dropped, so a late fetch cannot mix two
        // playlists.
        if (this.uniqueKey != uniqueKey) {
            return
        }
        playlist.addAll(list)
        StatusCallbackManager.notifyPlaylistChanged(this.uniqueKey, playlist)
    }

    /**
     * Returns the live list, so callers see later changes and may modify it directly.
     */
    override fun getPlaylist(): CopyOnWriteArrayList<PlayableSound> {
        return playlist
    }

    fun indexOfSound(sound: PlayableSound): Int {
        // Linear scan where the first uniqueId match wins; returns -1 when the sound is absent.
        for ((index, currentSound) in playlist.withIndex()) {
            if (currentSound.uniqueId == sound.uniqueId) {
                return index
            }
        }
        return -1
    }

    fun selectIndex(index: Int): PlayableSound? {
        return if (index in playlist.indices) {
            val identity = playlist[index]
            updateCurrentSound(index, identity)
            identity
        } else {
            // Any out-of-range index, including -1, clears both the position and the current sound
            // and still notifies listeners.
            updateCurrentSound(-1, null)
            null
        }
    }

    override fun release() {
        cancelGainJob()
        playlist.clear()
        currentSound = null
        currentIndex = -1
    }

    override fun setRepeatMode(value: Int) {
        if (5 == value) {
            // Shuffles on every call with 5, even if the mode is already 5. The current sound is
            // unchanged; only its index is found again afterwards.
            playlist.shuffle()
            StatusCallbackManager.notifyPlaylistChanged(uniqueKey, playlist)
            val currentSound = this.currentSound
            if (currentSound != null) {
                currentIndex = indexOfSound(currentSound)
            }
        }
        repeatMode = value
    }
}
