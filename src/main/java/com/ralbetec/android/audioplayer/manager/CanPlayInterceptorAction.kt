/*
 * Invoked as a function, it hands the can-play interceptor to the connected player service; with
 * no service set, the call is skipped.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.interfaces.ICanPlayInterceptor

class CanPlayInterceptorAction(
        private val canPlayInterceptor: ICanPlayInterceptor
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.setCanPlayInterceptor(canPlayInterceptor)
    }
}
