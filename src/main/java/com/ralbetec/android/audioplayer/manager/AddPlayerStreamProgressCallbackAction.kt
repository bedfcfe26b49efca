/*
 * Invoking this action registers the stream-progress callback under key on the player service;
 * because of the safe call, nothing happens if playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnStreamProgressCallback

internal class AddPlayerStreamProgressCallbackAction(
    private val key: String,
    private val callback: OnStreamProgressCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addStreamProgressListener(key, callback)
    }
}
