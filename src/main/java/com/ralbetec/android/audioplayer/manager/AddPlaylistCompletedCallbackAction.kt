/*
 * Invoking this action registers the playlist-completed callback under key with PlayerManager's
 * player service; nothing happens while playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnPlaylistCompletedCallback

internal class AddPlaylistCompletedCallbackAction(
    private val key: String,
    private val callback: OnPlaylistCompletedCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addPlaylistCompletedListener(key, callback)
    }
}
