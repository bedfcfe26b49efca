/*
 * When invoked, this action adds the callback to the prepared listeners under key; the safe call
 * makes it a no-op when there is no service.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnPreparedCallback

internal class AddPlayerPreparedCallbackAction(
    private val key: String,
    private val callback: OnPreparedCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addPreparedListener(key, callback)
    }
}
