/*
 * Invoking this action registers the callback for playback-speed changes under key; if
 * playerService is null, the call is skipped and nothing is registered.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnPlaybackSpeedChangedCallback

internal class AddPlayerPlaybackSpeedChangedCallbackAction(
    private val key: String,
    private val callback: OnPlaybackSpeedChangedCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addPlaybackSpeedChangedListener(key, callback)
    }
}
