/*
 * Invoking this sets the playback on PlayerManager's player service; while that service is null it
 * does nothing.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.interfaces.IPlayback

internal class SetRealPlayerAction(private val iPlayback: IPlayback) :
    () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.setPlayback(iPlayback)
    }
}
