/*
 * Spreads a two-value tuple into the two arguments of the action, a then b.
 */
package com.ralbetec.android.gameengine.base.mvi

private class StateTuple2Action(
        private val action: (a: Any?, b: Any?) -> Unit
) : (StateTuple2<Any?, Any?>) -> Unit {
    override fun invoke(tuple: StateTuple2<Any?, Any?>) {
        action(tuple.a, tuple.b)
    }
}
