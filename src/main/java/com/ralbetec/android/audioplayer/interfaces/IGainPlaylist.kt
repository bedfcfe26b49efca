/*
 * Suspending lookup of a playlist's sounds by unique key; returns null when no list is available.
 */
package com.ralbetec.android.audioplayer.interfaces

import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey

/**
 * 依据播放列表唯一标志，获取当前播放列表的接口
 */
interface IGainPlaylist {
    suspend fun gainPlaylist(uniqueKey: PlaylistUniqueKey): List<PlayableSound>?
}
