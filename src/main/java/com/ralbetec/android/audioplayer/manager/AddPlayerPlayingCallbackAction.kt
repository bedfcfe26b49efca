/*
 * When invoked, this action adds the callback to the service's playing listeners under key, or
 * does nothing when there is no service.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnPlayingCallback

internal class AddPlayerPlayingCallbackAction(
    private val key: String,
    private val callback: OnPlayingCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addPlayingListener(key, callback)
    }
}
