/*
 * Unregisters the stream-progress listener for key; does nothing while PlayerManager.playerService
 * is null.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 移除音频数据流进度的回调
 *
 */
internal class RemovePlayerStreamProgressCallbackAction(private val key: String) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.removeStreamProgressListener(key)
    }
}
