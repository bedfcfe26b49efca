/*
 * When invoked, this action registers the callback as a paused listener under key; the safe call
 * skips this when there is no service.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnPausedCallback

internal class AddPlayerPausedCallbackAction(
    private val key: String,
    private val callback: OnPausedCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addPausedListener(key, callback)
    }
}
