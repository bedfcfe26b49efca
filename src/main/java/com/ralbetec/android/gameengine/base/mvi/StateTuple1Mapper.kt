package com.ralbetec.android.gameengine.base.mvi

import kotlin.reflect.KProperty1

/**
 * Builds a one-value tuple by reading the given property from the state object.
 */
private class StateTuple1Mapper(
        private val prop1: KProperty1<Any?, Any?>
) : (Any?) -> StateTuple1<Any?> {
    override fun invoke(state: Any?): StateTuple1<Any?> {
        return StateTuple1(prop1.invoke(state))
    }
}
