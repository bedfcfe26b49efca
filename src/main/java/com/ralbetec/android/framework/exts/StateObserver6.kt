/*
 * Routes a State to the callback for its variant; Empty, Success and Error then call onComplete,
 * while Idle does nothing and Loading never completes.
 */
package com.ralbetec.android.framework.exts

internal class StateObserver6<T : Any>(
    private val onLoading: () -> Unit,
    private val onEmpty: () -> Unit,
    private val onComplete: () -> Unit,
    private val onSuccess: (T?) -> Unit,
    private val onError: (String?, Throwable?) -> Unit
) : (State<T?>) -> Unit {
    override fun invoke(state: State<T?>) {
        when (state) {
            is State.Idle -> Unit
            is State.Loading -> onLoading.invoke()
            is State.Empty -> {
                onEmpty.invoke()
                // Runs after onEmpty, so completion follows the state's own callback.
                onComplete.invoke()
            }
            is State.Success -> {
                // The cast is erased at runtime, so a mismatched data value fails only inside
                // onSuccess.
                @Suppress("UNCHECKED_CAST")
                onSuccess.invoke(state.data as T?)
                onComplete.invoke()
            }
            is State.Error -> {
                onError.invoke(state.msg, state.exception)
                onComplete.invoke()
            }
        }
    }
}
