/*
 * Passes an IGainPlaylist to the player service's setGainPlaylist; skipped entirely when
 * PlayerManager.playerService is null.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.interfaces.IGainPlaylist

/**
 * 设置所有音频的音效参数<br/>
 *
 */
internal class SetGainPlaylistAction(private val gainPlaylist: IGainPlaylist) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.setGainPlaylist(gainPlaylist)
    }
}
