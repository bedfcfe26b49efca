/*
 * Unregisters the play-mode-changed listener for key; does nothing while
 * PlayerManager.playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 移除播放模式改变的回调函数
 *
 */
internal class RemovePlayerPlayModeChangedCallbackAction(private val key: String) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.removePlayModeChangedListener(key)
    }
}
