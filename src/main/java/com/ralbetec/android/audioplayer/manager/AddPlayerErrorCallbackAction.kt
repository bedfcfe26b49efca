/*
 * Invoked as a function, it registers the error callback under its key on the connected player
 * service, or does nothing without one.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnErrorCallback

class AddPlayerErrorCallbackAction(
        private val key: String,
        private val callback: OnErrorCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addErrorListener(key, callback)
    }
}
