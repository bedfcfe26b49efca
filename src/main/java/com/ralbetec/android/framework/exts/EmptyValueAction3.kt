/*
 * Default success callback; its Any? parameter fits a callback of any type.
 */
package com.ralbetec.android.framework.exts

internal object EmptyValueAction3 : (Any?) -> Unit {
    override fun invoke(data: Any?) {
    }
}
