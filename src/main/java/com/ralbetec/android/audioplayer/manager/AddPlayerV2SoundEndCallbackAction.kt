/*
 * When invoked, this action registers the V2 sound-end callback under key on the player service; a
 * null playerService makes it a no-op.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnV2SoundEndCallback

internal class AddPlayerV2SoundEndCallbackAction(
    private val key: String,
    private val callback: OnV2SoundEndCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addV2SoundEndListener(key, callback)
    }
}
