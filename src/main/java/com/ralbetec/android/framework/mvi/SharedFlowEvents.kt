/*
 * Keeps a process-wide registry of shared flows keyed by event class and starts coroutines that
 * collect them. A caller first registers a flow with ensureFlow, then subscribes with one of the
 * on functions, which look up the flow and run the action for each value. Every collector runs in
 * one supervised scope on Dispatchers.Default.
 */
package com.ralbetec.android.framework.mvi

import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * SharedFlowEvents 全局单例
 */
object SharedFlowEvents : CoroutineScope {

    val events by lazy {
        ConcurrentHashMap<Any, MutableSharedFlow<Any>>(16)
    }

    val stickyEvents by lazy {
        ConcurrentHashMap<Any, MutableSharedFlow<Any>>(8)
    }

    private val noLifecycleJobMap by lazy {
        ConcurrentHashMap<Any, MutableList<Job>>(8)
    }

    /**
     * SupervisorJob keeps a failing collector from cancelling the scope, so other subscriptions
     * keep running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * putIfAbsent keeps the first flow if two threads race past containsKey. With replay 0, a
     * value emitted while no one collects is lost. A one-slot buffer with DROP_OLDEST lets a new
     * value replace one waiting for a slow collector instead of blocking the sender.
     */
    fun ensureFlow(event: Class<Any>) {
        if (!events.containsKey(event)) {
            events.putIfAbsent(event,
                MutableSharedFlow(replay = 0, extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST))
        }
    }

    /** 收集事件，简易版类似于EventBus */
    inline fun <reified T> onEvent(event: Class<T>, noinline action: suspend (value: T) -> Unit): Job =
        launch {
            // If no flow is registered for the class, the job ends at once without subscribing.
            val flow = events[event] ?: return@launch
            flow.collect {
                // Values that are not a T are skipped without error.
                if (it is T) {
                    action(it)
                }
            }
        }

    inline fun <reified T> onEventNoLifecycle(event: Class<T>, noinline action: suspend (value: T) -> Unit): Job =
        launch {
            val flow = events[event] ?: return@launch
            flow.collect {
                if (it is T) {
                    action(it)
                }
            }
        }

    /** 收集粘性事件，简易版类似于EventBus */
    inline fun <reified T> onStickyEvent(event: Class<T>, noinline action: suspend (value: T) -> Unit): Job =
        launch {
            // Only collects if stickyEvents already holds a flow for this class.
            val flow = stickyEvents[event] ?: return@launch
            flow.collect {
                if (it is T) {
                    action(it)
                }
            }
        }

    inline fun <reified T> onStickyEventNoLifecycle(
        event: Class<T>,
        noinline action: suspend (value: T) -> Unit
    ): Job =
        launch {
            val flow = stickyEvents[event] ?: return@launch
            flow.collect {
                if (it is T) {
                    action(it)
                }
            }
        }

    /**
     * All launches use the supervised scope's context.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
