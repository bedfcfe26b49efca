/*
 * Reads three properties from one state object into a tuple, with prop1, prop2 and prop3 filling
 * a, b and c. Two results are equal only when all three values are equal.
 */
package com.ralbetec.android.gameengine.base.mvi

import kotlin.reflect.KProperty1

private class StateTuple3Mapper(
        private val prop1: KProperty1<Any?, Any?>,
        private val prop2: KProperty1<Any?, Any?>,
        private val prop3: KProperty1<Any?, Any?>
) : (Any?) -> StateTuple3<Any?, Any?, Any?> {
    override fun invoke(state: Any?): StateTuple3<Any?, Any?, Any?> {
        return StateTuple3(prop1.invoke(state), prop2.invoke(state), prop3.invoke(state))
    }
}
