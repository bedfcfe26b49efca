@file:JvmName("CoroutineExtKt")

package com.ralbetec.jalnoren.color.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/***
 * 协程lifecycle扩展
 * repeatOnLifecycle 会在 lifecycle 至少处于目标状态时自动在新的协程中执行指定的代码块，
 * 而当 lifecycle 不再处于目标状态时自动取消协程。
 * 例如，如果当前 lifecycle 是 LifecycleOwner，其中 state 是 started，
 * 并且我们在目标 state 为 Lifecycle.State.STARTED 的情况下调用 repeatOnLifecycle，
 * 则我们的 block 会在新的协程中运行；如果 LifecycleOwner 之后转换到 stopped 状态，
 * 正在执行的协程会自动取消 —— 如果 LifecycleOwner 再次回到 started 状态，
 * 协程一般也会重新运行。需要注意的是：就像 launch 协程构建器一样，
 * block 代码块将在切换成目标 Lifecycle 之前，在调用 repeatOnLifecycle 的线程中运行。
 *
 * @param block 暂停方法，通常是Flow的collect方法
 */
fun Lifecycle.launchRepeatWhenLifecycle(
    state: Lifecycle.State = Lifecycle.State.CREATED,
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job {
    // The outer job lives in the lifecycle's scope, so it ends on destroy. With the default
    // CREATED state, the block runs from creation until destroy.
    return coroutineScope.launch(context) {
        repeatOnLifecycle(state, block)
    }
}

/**
 * 在指定作用域中收集Flow
 */
fun <T> Flow<T>.collectIn(scope: CoroutineScope, collector:FlowCollector<T>): Job {
    // Collection runs until the scope is cancelled. Cancel the returned Job to stop it earlier.
    return scope.launch {
        collect(collector)
    }
}
