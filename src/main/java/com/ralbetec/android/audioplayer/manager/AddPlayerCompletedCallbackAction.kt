/*
 * Invoked as a function, it registers the completion callback under its key on the connected
 * player service, or does nothing when none is set.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnCompletedCallback

class AddPlayerCompletedCallbackAction(
        private val key: String,
        private val callback: OnCompletedCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addCompletedListener(key, callback)
    }
}
