/*
 * Gives each View one cached CoroutineScope, kept in a view tag, whose coroutines are cancelled
 * when the view detaches.
 */
@file:JvmName("ViewScopeKt")

package com.ralbetec.android.framework.exts

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

fun View.getViewScope(): CoroutineScope {
	val tag = R.id.view_auto_dispose_scope_tag
	val cachedScope = getTag(tag) as? CoroutineScope
	if (cachedScope != null) {
		return cachedScope
	}

	// SupervisorJob keeps one failing child from cancelling its siblings.
	val scope = CoroutineScope(SupervisorJob() + ViewAutoDisposeInterceptor(this))
	setTag(tag, scope)
	return scope
}
