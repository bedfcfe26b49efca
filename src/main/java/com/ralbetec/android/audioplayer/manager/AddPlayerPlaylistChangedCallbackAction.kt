/*
 * Invoking this action registers the callback for playlist changes under key on the current player
 * service; a null playerService makes it a no-op.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnPlaylistChangedCallback

internal class AddPlayerPlaylistChangedCallbackAction(
    private val key: String,
    private val callback: OnPlaylistChangedCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addPlaylistChangedListener(key, callback)
    }
}
