/*
 * Decides whether a PlayerManager can reuse the queue it already has or must load a new one, then
 * starts the target sound. playSound turns a sound into audio and album ids and passes them to
 * playAudio with isForce false. playAudio reuses the current queue only when its key matches, the
 * queue is non-empty, the id is non-zero and force is off; it then resumes or jumps to the target,
 * and in every other case it calls loadPlaylist. loadPlaylist initialises the player, pauses,
 * installs the list under the key and plays the first sound matching both ids.
 */
package com.ralbetec.jalnoren.android.modulebase.audio

import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import com.ralbetec.jalnoren.recommend.overseas.base.audio.AudioPlayerInitWrapper
import com.ralbetec.jalnoren.recommend.overseas.base.audio.buildAlbumDetailKey
import com.ralbetec.jalnoren.recommend.overseas.base.audio.matchesIdAndAlbum
import com.ralbetec.jalnoren.recommend.overseas.base.audio.toPlayableSoundImpl

// 描述　: PlayerManager 的公共扩展方法

/**
 * 判断是否正在播放对应albumId的专辑
 */
fun PlayerManager.isPlayingAlbum(albumId: Int): Boolean {
    // True only when the current key equals the key built for this album id, so the same sounds
    // loaded under a different key do not count.
    return getCurrentPlaylistKey() == buildAlbumDetailKey(albumId)
}

/**
 * 判断是否为占位音频（ID为-1000）
 */
fun PlayableSound.isPlaceholderSound(): Boolean {
    return "-1000" == id
}

/**
 * 核心播放方法
 */
fun PlayerManager.playAudio(
    queueKey: PlaylistUniqueKey,
    outPlayList: List<PlayableSound>,
    audioId: Int,
    albumId: Int,
    isForce: Boolean
) {
    // An audioId of 0 means there is no target, which is what playSound produces for a null sound,
    // so that case goes to loadPlaylist.
    if (getCurrentPlaylistKey() == queueKey // 播放队列一致
        && getPlaylist().isNotEmpty() // 播放队列非空
        && audioId != 0 // 音频ID有效
        && !isForce // 非强制更新
    ) {
        // 检查当前播放列表中是否已存在目标歌曲
        val existingTargetSound = getPlaylist().firstOrNull { sound ->
            sound.toPlayableSoundImpl()?.matchesIdAndAlbum(audioId, albumId) == true
        }

        if (existingTargetSound != null) {
            // 播放队列已存在目标歌曲，检查是否为当前播放歌曲
            val targetSound = existingTargetSound.toPlayableSoundImpl() ?: return
            // Matches on both the id and the album of the found sound, so a current sound with the
            // same id from another album counts as not playing.
            val isCurrentPlaying = getCurrentSound().toPlayableSoundImpl()?.matchesIdAndAlbum(targetSound.id.toInt(), targetSound.albumId) == true

            if (isCurrentPlaying) {
                // 当前正在播放的是目标歌曲，直接调用start()继续播放
                start()
            } else {
                // 目标歌曲在队列中但非当前播放，使用原生方法跳转
                playSound(existingTargetSound)
            }
        } else {
            // The key matches but the target is missing, so the whole queue is replaced by
            // outPlayList rather than extended.
            loadPlaylist(queueKey, outPlayList, audioId, albumId)
        }
    } else {
        // 条件不满足（队列不一致/列表为空/无有效ID/强制更新），直接调用loadPlaylist
        loadPlaylist(queueKey, outPlayList, audioId, albumId)
    }
}

/**
 * 统一播放接口入口
 * 当前播放队列一致的情况下，播放指定的audio
 */
fun PlayerManager.playSound(
    queueKey: PlaylistUniqueKey,
    outPlayList: List<PlayableSound>,
    sound: PlayableSound?
) {
    // A null sound gives 0 for both ids, so loadPlaylist installs the list but starts nothing.
    val audioId = sound?.id?.toInt() ?: 0
    val albumId = sound.toPlayableSoundImpl()?.albumId ?: 0
    return playAudio(queueKey, outPlayList, audioId, albumId, false)
}

/**
 * 加载播放列表核心
 * 加载播放列表并播放指定音频
 */
fun PlayerManager.loadPlaylist(
    queueKey: PlaylistUniqueKey,
    outPlayList: List<PlayableSound>,
    audioId: Int,
    albumId: Int
) {
    AudioPlayerInitWrapper.initPlayer()

    // Pausing before setPlaylist stops the old queue before it is swapped out.
    pause()
    setPlaylist(queueKey, outPlayList)
    // The playlist is replaced even when it is empty or there is no target, and the player stays
    // paused.
    if (outPlayList.isEmpty() || audioId == 0) return
    // When several sounds match, the first in list order plays; when none matches, the player
    // stays paused.
    val audio = outPlayList.firstOrNull { sound ->
        sound.toPlayableSoundImpl()?.matchesIdAndAlbum(audioId, albumId) == true
    } ?: return
    playSound(audio)
}
