/*
 * Wraps a Kotlin function as a LiveData Observer that is also a FunctionAdapter, and forwards each
 * changed value to that function.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Kotlin 函数到 LiveData Observer 的适配器。
 *
 * 用于将 lambda 适配为 [Observer] 接口。
 */
internal class ObserverFunctionAdapter(
    private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Adapters are equal when they wrap equal functions, so removing an observer through a new
     * adapter around the same lambda matches the registered one; hashCode uses the same delegate.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
