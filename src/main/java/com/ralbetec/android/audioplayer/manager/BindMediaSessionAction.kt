/*
 * When invoked, this action hands the given media session manager to the player service; nothing
 * is set while playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.mediaplayer.base.IMediaSessionManager

/**
 * 绑定MediaSession管理器
 */
internal class BindMediaSessionAction(private val manager: IMediaSessionManager) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.setMediaSessionManager(manager)
    }
}
