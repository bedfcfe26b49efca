/*
 * When invoked, this action forwards the flag to setAutoPlay on the player service, if a service
 * is present.
 */
package com.ralbetec.android.audioplayer.manager

internal class IsUseWifiLockAction(private val value: Boolean) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.setAutoPlay(value)
    }
}
