/*
 * Unregisters the sound-changed listener for key; does nothing while PlayerManager.playerService
 * is null.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 移除音频改变的回调函数
 *
 */
internal class RemovePlayerSoundChangedCallbackAction(private val key: String) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.removeSoundChangedListener(key)
    }
}
