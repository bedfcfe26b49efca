/*
 * Unregisters the prepared listener for key; does nothing while PlayerManager.playerService is
 * null.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 移除播放准备完毕的回调函数
 *
 */
internal class RemovePlayerPreparedCallbackAction(private val key: String) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.removePreparedListener(key)
    }
}
