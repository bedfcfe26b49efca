/*
 * Unregisters the playlist-changed listener for key; does nothing while
 * PlayerManager.playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 移除播放列表改变的回调
 *
 */
internal class RemovePlayerPlaylistChangedCallbackAction(private val key: String) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.removePlaylistChangedListener(key)
    }
}
