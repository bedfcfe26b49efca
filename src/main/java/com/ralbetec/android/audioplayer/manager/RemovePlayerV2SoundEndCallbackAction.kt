/*
 * Unregisters the V2 sound-end listener for key; does nothing while PlayerManager.playerService is
 * null.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 移除播放结束的回调函数
 *
 */
internal class RemovePlayerV2SoundEndCallbackAction(private val key: String) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.removeV2SoundEndListener(key)
    }
}
