/*
 * Hands a playlist and its PlaylistUniqueKey to the player service's setPlaylist, directly on the
 * main looper and through PlayerManager.uiScope otherwise.
 */
package com.ralbetec.android.audioplayer.manager

import android.os.Looper
import com.ralbetec.android.audioplayer.pojo.PlayableSound
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import kotlinx.coroutines.launch

/**
 * 设置整体播放列表<br/>
 *
 */
internal class SetPlaylistAction(private val uniqueKey: PlaylistUniqueKey, private val playlist: List<PlayableSound>) : () -> Unit {
    override fun invoke() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            PlayerManager.playerService?.setPlaylist(uniqueKey,playlist)
        } else {
            // Off the main looper the call is launched in uiScope, so the list may be applied
            // after invoke returns.
            PlayerManager.uiScope.launch {
                PlayerManager.playerService?.setPlaylist(uniqueKey,playlist)
            }
        }
    }
}
