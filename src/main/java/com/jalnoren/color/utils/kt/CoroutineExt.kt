/*
 * Starts collecting a flow in a coroutine launched in the given scope.
 */
package com.jalnoren.color.utils.kt

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Returns the launched Job, so the caller can cancel the collection.
 */
fun <T : Any> Flow<T>.collectIn(scope: CoroutineScope, collector: FlowCollector<T>) =
    scope.launch { this@collectIn.collect(collector) }
