/*
 * Immutable pair of values read from a state, compared by value.
 */
package com.ralbetec.android.gameengine.base.mvi

data class StateTuple2<out A, out B>(
        val a: A,
        val b: B
)
