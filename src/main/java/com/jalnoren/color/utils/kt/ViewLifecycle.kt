/*
 * Gives each View a lazily created coroutine scope that runs on Dispatchers.Main.immediate with a
 * SupervisorJob. The scope is kept in an AtomicReference stored in the view's tag. A scope that is
 * no longer active is replaced, and the new scope registers so that a detach cancels it.
 */
package com.jalnoren.color.utils.kt

import android.view.View
import com.jalnoren.R
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive

val View.viewLifecycleScope get() =getOrCreateScopeRef().let {ref->
    val existScope = ref.get() as CoroutineScope?
    if(existScope != null && existScope.isActive) return@let existScope
    val newScope = ViewLifecycleCoroutineScope(
        view = this,
        coroutineContext = SupervisorJob() + Dispatchers.Main.immediate
    )
    // compareAndSet lets only one of two racing callers store its scope and register the listener.
    // The other caller's scope is still returned but is never stored.
    val success = getOrCreateScopeRef().compareAndSet(existScope,newScope)
    if(success) newScope.registerAttachListener()
    newScope
}

@Synchronized
private fun View.getOrCreateScopeRef() = getTag(R.id.view_lifecycle_coroutine_scope) as? AtomicReference<Any?> ?: AtomicReference<Any?>(null).also {
    setTag(R.id.view_lifecycle_coroutine_scope,it)
}
