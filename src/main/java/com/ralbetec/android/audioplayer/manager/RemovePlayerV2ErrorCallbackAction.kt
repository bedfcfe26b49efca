/*
 * Unregisters the V2 error listener for key; does nothing while PlayerManager.playerService is
 * null.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 移除播放出错的回调函数
 *
 */
internal class RemovePlayerV2ErrorCallbackAction(private val key: String) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.removeV2ErrorListener(key)
    }
}
