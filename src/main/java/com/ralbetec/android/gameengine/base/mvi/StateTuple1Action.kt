package com.ralbetec.android.gameengine.base.mvi

/**
 * Unpacks a one-value tuple and passes its value to the action.
 */
private class StateTuple1Action(
        private val action: (a: Any?) -> Unit
) : (StateTuple1<Any?>) -> Unit {
    override fun invoke(tuple: StateTuple1<Any?>) {
        action(tuple.a)
    }
}
