/*
 * Invoking this action registers the sound-changed callback under key with the player service, and
 * silently skips this while playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnSoundChangedCallback

internal class AddPlayerSoundChangedCallbackAction(
    private val key: String,
    private val callback: OnSoundChangedCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addSoundChangedListener(key, callback)
    }
}
