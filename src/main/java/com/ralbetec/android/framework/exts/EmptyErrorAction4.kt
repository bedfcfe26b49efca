/*
 * Default error callback for stateObserve; ignores both message and exception.
 */
package com.ralbetec.android.framework.exts

internal object EmptyErrorAction4 : (String?, Throwable?) -> Unit {
    override fun invoke(msg: String?, exception: Throwable?) {
    }
}
