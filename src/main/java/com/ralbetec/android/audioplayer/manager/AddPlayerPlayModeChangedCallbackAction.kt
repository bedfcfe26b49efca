/*
 * A no-argument action that registers the callback for play-mode changes under key on
 * PlayerManager's current service, if one is set.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnPlayModeChangedCallback

internal class AddPlayerPlayModeChangedCallbackAction(
    private val key: String,
    private val callback: OnPlayModeChangedCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addPlayModeChangedListener(key, callback)
    }
}
