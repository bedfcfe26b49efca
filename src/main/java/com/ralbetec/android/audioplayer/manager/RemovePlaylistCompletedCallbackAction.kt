/*
 * Unregisters the playlist-completed listener for key; does nothing while
 * PlayerManager.playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 移除当前播放列表播放结束的回调函数
 *
 */
internal class RemovePlaylistCompletedCallbackAction(private val key: String) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.removePlaylistCompletedListener(key)
    }
}
