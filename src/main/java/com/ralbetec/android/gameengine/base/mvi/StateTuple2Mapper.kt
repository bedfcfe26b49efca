/*
 * Reads two properties from the same state object into a tuple, prop1 into a and prop2 into b, in
 * that order.
 */
package com.ralbetec.android.gameengine.base.mvi

import kotlin.reflect.KProperty1

private class StateTuple2Mapper(
        private val prop1: KProperty1<Any?, Any?>,
        private val prop2: KProperty1<Any?, Any?>
) : (Any?) -> StateTuple2<Any?, Any?> {
    override fun invoke(state: Any?): StateTuple2<Any?, Any?> {
        return StateTuple2(
                prop1.invoke(state),
                prop2.invoke(state))
    }
}
