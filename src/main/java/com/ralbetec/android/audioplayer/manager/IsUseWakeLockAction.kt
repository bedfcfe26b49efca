/*
 * When invoked, this action forwards the flag to setDebugMode on the player service, if a service
 * is present.
 */
package com.ralbetec.android.audioplayer.manager

internal class IsUseWakeLockAction(private val value: Boolean) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.setDebugMode(value)
    }
}
