/*
 * Ties each intercepted coroutine's Job to a View: it registers a ViewStateListener that cancels
 * the Job on detach, and removes that listener when the Job completes. The continuation is
 * returned unchanged.
 */
package com.ralbetec.android.framework.exts

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

internal class ViewAutoDisposeInterceptor(private val view: View) : ContinuationInterceptor {

    /**
     * Using this key puts the object in the context's interceptor slot, which takes the place of
     * any dispatcher.
     */
    override val key: CoroutineContext.Key<*>
        get() = ContinuationInterceptor

    override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> {
        // A context without a Job is passed through with no listener attached.
        continuation.context[Job]?.let {
            val listener = ViewStateListener(view, it)
            view.addOnAttachStateChangeListener(listener)
            it.invokeOnCompletion { view.removeOnAttachStateChangeListener(listener) }
        }
        return continuation
    }
}
