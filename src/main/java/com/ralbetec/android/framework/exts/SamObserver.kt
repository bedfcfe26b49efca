/*
 * Wraps a reassignable lambda as a LiveData Observer that forwards each value and compares equal
 * by its current lambda.
 */
package com.ralbetec.android.framework.exts

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Reassigning f changes both equals and hashCode results.
 */
private class SamObserver<T : Any>(var f: (T?) -> Unit) : Observer<T?>, FunctionAdapter {
    override fun onChanged(t: T?) {
        f.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = f

    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
