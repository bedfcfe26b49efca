/*
 * Default empty-state callback for stateObserve; invoking it does nothing.
 */
package com.ralbetec.android.framework.exts

internal object EmptyAction2 : () -> Unit {
    override fun invoke() {
    }

}
