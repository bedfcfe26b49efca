/*
 * Immutable triple of values read from a state, compared by value.
 */
package com.ralbetec.android.gameengine.base.mvi

data class StateTuple3<out A, out B, out C>(
        val a: A,
        val b: B,
        val c: C
)
