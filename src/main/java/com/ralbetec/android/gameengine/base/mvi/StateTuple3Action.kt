/*
 * Spreads a three-value tuple into the action's three arguments in the order a, b, c.
 */
package com.ralbetec.android.gameengine.base.mvi

private class StateTuple3Action(
        private val action: (a: Any?, b: Any?, c: Any?) -> Unit
) : (StateTuple3<Any?, Any?, Any?>) -> Unit {
    override fun invoke(tuple: StateTuple3<Any?, Any?, Any?>) {
        action(tuple.a, tuple.b, tuple.c)
    }
}
