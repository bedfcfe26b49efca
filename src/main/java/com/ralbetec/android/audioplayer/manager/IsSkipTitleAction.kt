/*
 * When invoked, this action passes the flag to the service's setLooping, if a service is present.
 */
package com.ralbetec.android.audioplayer.manager

internal class IsSkipTitleAction(private val value: Boolean) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.setLooping(value)
    }
}
