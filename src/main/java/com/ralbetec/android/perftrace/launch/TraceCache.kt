/*
 * Buffers launch trace parameters: one first-launch trace is persisted as text in the owner's
 * key-value store, and up to five later traces are held in memory until drainLaunchTraces hands
 * them out and empties the list. Persisted reads and writes run as coroutines on the given scope,
 * so they finish after the caller returns.
 */
package com.ralbetec.android.perftrace.launch

import com.jalnoren.android.kv.MMKVOwner
import com.jalnoren.android.kv.kvPreference
import com.ralbetec.android.perftrace.manager.LoggerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TraceCache(private val scope: CoroutineScope) : MMKVOwner("perf_trace_lt") {
    private val tag: String = TraceCache::class.java.simpleName
    private var isAppInstalled by kvPreference(false)
    private var firstLaunchTraceCache by kvPreference("")

    private val launchTraces = ArrayList<LtParams>()
    private val cachedTraces = ArrayList<LtParams>()

    private fun logMessage(message: String) = LoggerManager.logInfo(tag, message)

    fun cacheFirstLaunchTrace(params: LtParams) {
        scope.launch {
            firstLaunchTraceCache = params.toString()
            logMessage("cache first launch trace data --->>> $params")
        }
    }

    // Keeps at most five traces in memory.
    fun cacheLaunchTrace(params: LtParams) {
        // A sixth trace arrives when the size is 5 and is dropped with only a log line.
        if (launchTraces.size <= 4) {
            launchTraces.add(params)
            logMessage("cache launch trace data --->>> $params")
        } else {
            logMessage("cache launch trace size over!")
        }
    }

    fun drainLaunchTraces(): List<LtParams> {
        // Copies before clearing so the returned list isn't emptied too.
        val traces = launchTraces.toList()
        launchTraces.clear()
        return traces
    }

    fun clearFirstLaunchTrace(block: (LtParams) -> Unit) {
        scope.launch {
            val trace = firstLaunchTraceCache
            // Blanking after reading means a later call finds nothing stored and skips the block.
            firstLaunchTraceCache = ""
            logMessage("clear first launch trace data --->>> $trace")
            if (trace.isNotBlank()) {
                block(LtParams.fromJson(trace))
            }
        }
    }

    // Returns true only on the first call after install.
    fun markAppInstalled(): Boolean {
        if (isAppInstalled) return false
        // The flag persists, so later process starts also return false.
        isAppInstalled = true
        return true
    }
}
