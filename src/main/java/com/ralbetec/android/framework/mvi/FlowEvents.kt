package com.ralbetec.android.framework.mvi

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 将Job跟生命周期绑定
 */
fun Job.bindLifecycle(lifecycle: Lifecycle) = lifecycle.addObserver(LifecycleProxyJob(this))

/**
 * 携带泛型的事件消息，事件类型由泛型推断
 */
inline fun <reified T : Any> LifecycleOwner.onEvent(
    noinline action: suspend (T) -> Unit
): Job = onEvent(T::class.java, action)

/**
 * 携带泛型的事件消息，与订阅的 activity 或者 fragment 的生命周期绑定
 * 只在 STARTED 状态下回调，只回调类型为 T 的消息
 */
inline fun <reified T> LifecycleOwner.onEvent(
    event: Class<T>,
    noinline action: suspend (T) -> Unit
): Job = lifecycleScope.launchWhenStarted {
    // The map is read only once, when first STARTED; if no flow is registered for event then, the
    // job completes and later events never reach this action.
    val flow = SharedFlowEvents.events[event] as MutableSharedFlow<*>? ?: return@launchWhenStarted
    flow.collect {
        // The flow is star-projected, so this reified check drops any value that is not a T.
        if (it is T) action(it)
    }
}

/**
 * 携带泛型的事件消息，事件类型由泛型推断
 */
inline fun <reified T : Any> LifecycleOwner.onEventNoLifecycle(
    noinline action: suspend (T) -> Unit
): Job = onEventNoLifecycle(T::class.java, action)

/**
 * 携带泛型的事件消息，不区分 activity 或者 fragment 的前后台状态
 * 从 activity 或者 fragment 的 onCreate 到 onDestroy 都可以接收消息
 */
inline fun <reified T> LifecycleOwner.onEventNoLifecycle(
    event: Class<T>,
    noinline action: suspend (T) -> Unit
): Job = lifecycleScope.launch {
    // Plain launch means collection is not paused in the background, only stopped when
    // lifecycleScope is cancelled.
    val flow = SharedFlowEvents.events[event] as MutableSharedFlow<*>? ?: return@launch
    flow.collect {
        if (it is T) action(it)
    }
}

/**
 * 携带泛型的粘性事件消息，事件类型由泛型推断
 */
inline fun <reified T : Any> LifecycleOwner.onStickyEvent(
    noinline action: suspend (T) -> Unit
): Job = onStickyEvent(T::class.java, action)

/**
 * 携带泛型的粘性事件消息，与订阅的 activity 或者 fragment 的生命周期绑定
 * 只在 STARTED 状态下回调，只回调类型为 T 的消息
 */
inline fun <reified T> LifecycleOwner.onStickyEvent(
    event: Class<T>,
    noinline action: suspend (T) -> Unit
): Job = lifecycleScope.launchWhenStarted {
    // Reads stickyEvents instead of events, so whatever that flow replays reaches this new
    // collector.
    val flow = SharedFlowEvents.stickyEvents[event] as MutableSharedFlow<*>? ?: return@launchWhenStarted
    flow.collect {
        if (it is T) action(it)
    }
}

/**
 * 携带泛型的粘性事件消息，事件类型由泛型推断
 */
inline fun <reified T : Any> LifecycleOwner.onStickyEventNoLifecycle(
    noinline action: suspend (T) -> Unit
): Job = onStickyEventNoLifecycle(T::class.java, action)

/**
 * 携带泛型的粘性事件消息，不区分 activity 或者 fragment 的前后台状态
 * 从 activity 或者 fragment 的 onCreate 到 onDestroy 都可以接收消息
 */
inline fun <reified T> LifecycleOwner.onStickyEventNoLifecycle(
    event: Class<T>,
    noinline action: suspend (T) -> Unit
): Job = lifecycleScope.launch {
    val flow = SharedFlowEvents.stickyEvents[event] as MutableSharedFlow<*>? ?: return@launch
    flow.collect {
        if (it is T) action(it)
    }
}
