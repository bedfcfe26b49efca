/*
 * Invoked as a function, it passes the V2 can-play interceptor to the player service, skipping the
 * call while no service is set.
 */
package com.ralbetec.android.audioplayer.manager

import com.ralbetec.android.audioplayer.interfaces.ICanPlayInterceptorV2

class CanPlayInterceptorV2Action(
        private val canPlayInterceptorV2: ICanPlayInterceptorV2,
) : () -> Unit {
    override fun invoke() {
        PlayerManager.playerService?.setCanPlayInterceptorV2(canPlayInterceptorV2)
    }
}
