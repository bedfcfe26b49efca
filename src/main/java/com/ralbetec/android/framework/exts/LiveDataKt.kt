package com.ralbetec.android.framework.exts

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes an async [State] with the owner's lifecycle: one callback for each state, then
 * [complete] after Empty, Success and Error.
 */
fun <T : Any> LiveData<State<T>>.stateObserve(
    owner: LifecycleOwner,
    success: (T) -> Unit = EmptyValueAction3,
    error: (String?, Throwable?) -> Unit = EmptyErrorAction4,
    loading: () -> Unit = EmptyAction1,
    empty: () -> Unit = EmptyAction2,
    complete: () -> Unit = EmptyAction5
) {
    @Suppress("UNCHECKED_CAST")
    val observer = StateObserver6<T>(loading, empty, complete, { success(it as T) }, error)
    observe(owner, Observer { state -> observer.invoke(state) })
}
