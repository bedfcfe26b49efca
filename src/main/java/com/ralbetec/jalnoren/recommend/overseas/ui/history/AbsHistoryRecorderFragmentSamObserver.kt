/*
 * Adapts a one-argument function into a LiveData Observer that passes each value straight to it.
 * Equality and hash code follow the wrapped function, so two such observers around the same
 * function compare equal.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.history

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * AbsHistoryRecorderFragment内部类
 */
private class AbsHistoryRecorderFragmentSamObserver(private val function: Function1<Any?, Unit>) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Only another object that is both an Observer and a FunctionAdapter can be equal; anything
     * else, including null, gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
