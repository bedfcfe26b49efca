/*
 * When invoked, this action registers the V2 error callback under key with the player service, or
 * does nothing when there is no service.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnV2ErrorCallback

internal class AddPlayerV2ErrorCallbackAction(
    private val key: String,
    private val callback: OnV2ErrorCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addV2ErrorListener(key, callback)
    }
}
