/*
 * Invoking this action adds the callback to the service's loading listeners under key; nothing
 * happens while playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnLoadingCallback

internal class AddPlayerLoadingCallbackAction(
    private val key: String,
    private val callback: OnLoadingCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addLoadingListener(key, callback)
    }
}
