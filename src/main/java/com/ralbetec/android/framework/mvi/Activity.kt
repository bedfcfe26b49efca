/*
 * Gives ComponentActivity event-subscription shorthands that forward unchanged to the
 * LifecycleOwner onEvent family, returning that call's Job; type-only forms take T's class, the
 * others an explicit Class.
 */
package com.ralbetec.android.framework.mvi

import androidx.activity.ComponentActivity

/**
 * Collects only while at least STARTED; if no flow is registered for T, the job ends at once.
 */
inline fun <reified T : Any> ComponentActivity.observerEvent(
    noinline action: suspend (T) -> Unit
) = onEvent(action)

inline fun <reified T> ComponentActivity.observerEvent(
    event: Class<T>,
    noinline action: suspend (T) -> Unit
) = onEvent(event, action)

/**
 * Subscribes to stickyEvents rather than events.
 */
inline fun <reified T : Any> ComponentActivity.observerStickEvent(
    noinline action: suspend (T) -> Unit
) = onStickyEvent(action)

inline fun <reified T> ComponentActivity.observerStickEvent(
    event: Class<T>,
    noinline action: suspend (T) -> Unit
) = onStickyEvent(event, action)

/**
 * Collects for the whole lifecycleScope, not only while started.
 */
inline fun <reified T : Any> ComponentActivity.observerEventNoLifecycle(
    noinline action: suspend (T) -> Unit
) = onEventNoLifecycle(action)

inline fun <reified T> ComponentActivity.observerEventNoLifecycle(
    event: Class<T>,
    noinline action: suspend (T) -> Unit
) = onEventNoLifecycle(event, action)

inline fun <reified T : Any> ComponentActivity.observerStickEventNoLifecycle(
    noinline action: suspend (T) -> Unit
) = onStickyEventNoLifecycle(action)

inline fun <reified T> ComponentActivity.observerStickEventNoLifecycle(
    event: Class<T>,
    noinline action: suspend (T) -> Unit
) = onStickyEventNoLifecycle(event, action)
