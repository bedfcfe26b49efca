/*
 * When invoked, this action adds the callback to the service's sound-end listeners under key;
 * nothing is registered while playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.callbacks.OnSoundEndCallback

internal class AddPlayerSoundEndCallbackAction(
    private val key: String,
    private val callback: OnSoundEndCallback
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.addSoundEndListener(key, callback)
    }
}
