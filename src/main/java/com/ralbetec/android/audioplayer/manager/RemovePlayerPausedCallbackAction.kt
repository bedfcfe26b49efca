/*
 * Unregisters the paused listener for key; does nothing while PlayerManager.playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 移除暂停的回调函数
 *
 */
internal class RemovePlayerPausedCallbackAction(private val key: String) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.removePausedListener(key)
    }
}
