/*
 * Drives an audio play screen. Once the player connects, it uses playlistType and albumId to
 * choose one of three paths: resume the current sound, pick pendingSoundId from the already loaded
 * playlist, or fetch an album playlist from AudioRepo and hand it to PlayerManager. The UI watches
 * two streams: sound carries the current track as an AudioDetailBean, and state carries Loading,
 * Success, Empty or Error. albumId, pendingSoundId, playlistType and skipAutoPlay are read inside
 * the connected callback, so they must hold their values by the time the player connects. Every
 * callback is registered under logTag, and onCleared removes them all.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.ui.play

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.android.modulebase.audio.playSound
import com.ralbetec.jalnoren.recommend.overseas.base.audio.AudioPlayerInitWrapper
import com.ralbetec.jalnoren.recommend.overseas.base.audio.buildAlbumDetailKey
import com.ralbetec.jalnoren.recommend.overseas.base.audio.isSameSound
import com.ralbetec.jalnoren.recommend.overseas.base.audio.isSameSound
import com.ralbetec.jalnoren.recommend.overseas.base.audio.toPlayableSoundImpl
import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioReportHelper
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.AudioPlayerInit
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean.AudioDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.ext.toAudioDetailBean
import com.ralbetec.jalnoren.recommend.overseas.listen.audio.repo.AudioRepo

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AudioPlayViewModel : ViewModel() {
    /**
     * The hashCode suffix gives each instance its own tag, so the callbacks of this ViewModel are
     * keyed apart from those of other instances.
     */
    private val logTag = "AudioPlayViewModel@${hashCode()}"
    private val mutableSound = MutableLiveData<AudioDetailBean?>()
    val sound: LiveData<AudioDetailBean?> = mutableSound
    private val mutableState = MutableLiveData<State<*>>()
    val state: LiveData<State<*>> = mutableState

    var albumId: Int = -1
    /**
     * -1 means there is no target sound. The playlist-changed path resets it to -1 after it has
     * been played.
     */
    var pendingSoundId: Int = -1
    /**
     * A one-shot flag that playFromList consumes. When it is set, the sound goes straight to
     * PlayerManager.playSound and skips the same-sound check in playSound.
     */
    var skipAutoPlay: Boolean = false
    var playlistType: String = ""
    var reportPage: String = ""
    private var loadJob: Job? = null

    private var playlistKey: PlaylistUniqueKey? = null

    private val repo by lazy { createRepo() }

    private fun buildPlaylistKey(): PlaylistUniqueKey? {
        // Only the album detail type yields a key. "quque/none" and any other value give null,
        // which init treats as non-album playback.
        return when (playlistType) {
            "Oversea/Audio/GetAlbumDetail" -> {
                PlayerManager.buildAlbumDetailKey(albumId)
            }

            "quque/none" -> {
                null
            }

            else -> {
                null // error
            }
        }
    }

    fun init() {
        mutableState.value = State.Loading
        // ensure init
        AudioPlayerInitWrapper.initPlayer()

        // Unqualified calls such as getCurrentSound resolve against this lambda's receiver, which
        // is why this@AudioPlayViewModel is spelled out to reach the private playSound. The
        // callback removes itself at the end, so its body runs once.
        PlayerManager.addOnPlayerConnectedCallback(logTag) {
            // Keeps sound in step with every track change. A null sound gives a null bean.
            addPlayerSoundChangedCallback(logTag) { sound, _ ->
                mutableSound.value = sound?.toAudioDetailBean()
            }

            playlistKey = buildPlaylistKey()
            val newUniqueKey = playlistKey
            if (newUniqueKey == null) {
                // 非专辑播放
                val currentSound = getCurrentSound()
                if (currentSound != null) {
                    this@AudioPlayViewModel.playSound(currentSound)
                }
                mutableState.value = State.Success<Any?>(null)
            } else if (getCurrentPlaylistKey() == newUniqueKey) {
                // 同一个专辑则不更新
                if (getCurrentSound()?.id == pendingSoundId.toString()) {
                    // The current sound is already the requested one, for example pendingSoundId
                    // 12 with current id "12". It is only resumed through playSound rather than
                    // restarted.
                    val currentSound = getCurrentSound()
                    if (currentSound != null) {
                        this@AudioPlayViewModel.playSound(currentSound)
                    }
                } else {
                    // If pendingSoundId is not in the list, playFromList falls back to the first
                    // item.
                    playFromList(getPlaylist(), pendingSoundId)
                }
                mutableState.value = State.Success<Any?>(null)
            } else {
                mutableSound.value = null // 切换专辑 先置空 自动播放成功后会置新的
                // Waits for the first non-empty playlist, plays the pending sound, clears
                // pendingSoundId and unregisters itself. An empty list leaves the callback
                // registered.
                addPlayerPlaylistChangedCallback(logTag) { _, list ->
                    if (list.isEmpty()) {
                        // 空列表是无效值
                        return@addPlayerPlaylistChangedCallback
                    }
                    if (pendingSoundId != -1) {
                        playFromList(getPlaylist(), pendingSoundId)
                        pendingSoundId = -1
                    }
                    removePlayerPlaylistChangedCallback(logTag)
                }
                // The playlist callback is registered before this call so that it catches the list
                // that loadPlaylist hands to the player.
                loadPlaylist(newUniqueKey)
            }
            removeOnPlayerConnectedCallback(logTag)
        }
    }

    private fun loadPlaylist(uniqueKey: PlaylistUniqueKey?) {
        // Pauses for every key before any branch runs, including null and cache paths.
        PlayerManager.pause()
        // A null key, or an albumId of -1, matches nothing that loads, so state stays as it was.
        when (uniqueKey?.path) {
            "cache/all",
            "cache/album",
            "download/album",
            "collection/all",
            "download/all" -> {
                // 已有播放队列数据直接播放
            }

            "Oversea/Audio/GetAlbumDetail" -> {
                if (albumId != -1) {
                    // Cancelling the earlier job stops an older response from overwriting state
                    // after a reload.
                    loadJob?.cancel()
                    mutableState.value = State.Loading
                    loadJob = viewModelScope.launch {
                        val res = repo.getAlbumPlayList(albumId)
                        if (res.isSuccess) {
                            val list = res.getOrNull()
                            if (list.isNullOrEmpty()) {
                                mutableState.value = State.Empty
                            } else {
                                mutableState.value = State.Success<Any?>(null)
                                // Hands over the whole list. Choosing pendingSoundId happens
                                // later, in the playlist-changed callback set up in init.
                                PlayerManager.playSound(uniqueKey, list, null)
                            }
                        } else {
                            mutableState.value = State.Error()
                        }
                    }
                }
            }
        }
    }

    private fun createRepo(): AudioRepo {
        return AudioRepo()
    }

    private fun playFromList(list: List<PlayableSound>, targetId: Int) {
        // Ids are strings, so targetId is compared as text: 42 matches "42".
        val pendingSound = list.firstOrNull {
            it.id == targetId.toString()
        }
        if (pendingSound != null) {
            AudioPlayerInit.needReload = true
            if (skipAutoPlay) {
                skipAutoPlay = false
                PlayerManager.playSound(pendingSound)
            } else {
                playSound(pendingSound)
            }
        } else {
            val first = list.firstOrNull()
            if (first != null) {
                playSound(first)
            }
        }
    }

    private fun playSound(sound: PlayableSound) {
        val playerManager = PlayerManager
        val current = playerManager.getCurrentSound().toPlayableSoundImpl()
        // If the target cannot be converted, the method returns without playing anything.
        val target = sound.toPlayableSoundImpl() ?: return

        // For the same sound, playback is not restarted. It is started only if paused, and the
        // bean is pushed directly.
        if (!target.isSameSound(current)) {
            playerManager.playSound(sound)
        } else {
            // 相同音频，如果是暂停就播放一下
            if (!playerManager.isPlaying()) {
                playerManager.start()
            }
            mutableSound.value = sound.toAudioDetailBean()
        }
    }

    fun refreshCurrentSound() {
        // A null sound, as set during an album switch, is left alone until autoplay sets the new
        // one.
        if (mutableSound.value == null) {
            return
        }
        val current = PlayerManager.getCurrentSound()
        mutableSound.value = current?.toAudioDetailBean()
    }

    override fun onCleared() {
        super.onCleared()
        PlayerManager.removeAllCallbacks(logTag)
        loadJob?.cancel()
    }

    fun reload() {
        // Reuses the key from the last connected callback. Before that callback runs, the key is
        // null and this only pauses.
        loadPlaylist(playlistKey)
    }

    fun reportOperation(operation: String) {
        val impl = PlayerManager.getCurrentSound().toPlayableSoundImpl()
        // When there is no current sound, 0 is reported for both the album id and the sound id.
        AudioReportHelper.reportAudioStatus(
            operation,
            reportPage,
            impl?.albumId ?: 0,
            impl?.id?.toInt() ?: 0
        )
    }
}
