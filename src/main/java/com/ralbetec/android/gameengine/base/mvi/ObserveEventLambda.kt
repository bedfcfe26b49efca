/*
 * Wraps a per-event action so that a whole event list runs it in order.
 */
package com.ralbetec.android.gameengine.base.mvi

private class ObserveEventLambda<in VE>(
        private val action: VE.() -> Unit
) : (List<VE>) -> Unit {
    override fun invoke(events: List<VE>) {
        events.forEach(action)
    }
}
