/*
 * Applies a repeat mode on the player service and announces the change with its old and new
 * values.
 */
package com.ralbetec.android.audioplayer.manager

/**
 * 播放模式<br/>
 *
 */
internal class SetRepeatModeAction(private val value: Int) : () -> Unit {
    override fun invoke() {
        // The old mode is read before the set; 4 is used when playerService is null, and the
        // change is still notified.
        val oldValue = PlayerManager.playerService?.getRepeatMode() ?: 4
            PlayerManager.playerService?.setRepeatMode(value)
            StatusCallbackManager.notifyPlayModeChanged(oldValue, value)
    }
}
