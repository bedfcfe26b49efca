/*
 * Immutable holder for one value picked out of a state.
 */
package com.ralbetec.android.gameengine.base.mvi

data class StateTuple1<out A>(
        val a: A
)
