/*
 * Invoking this action adds the V2 sound-changed callback to the service's listeners under key;
 * when playerService is null, the registration is silently skipped.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnV2SoundChangedCallback

internal class AddPlayerV2SoundChangedCallbackAction(
    private val key: String,
    private val callback: OnV2SoundChangedCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addV2SoundChangedListener(key, callback)
    }
}
