/*
 * Invoking this registers the playback under its tag with PlayerManager's player service; while
 * that service is null it does nothing.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.interfaces.IPlayback

internal class PlayerManagerSetRealPlayer1(
    private val tag: String,
    private val iPlayback: IPlayback
) :
    () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.registerPlayback(tag, iPlayback)
    }
}
