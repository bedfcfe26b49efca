/*
 * Writes Android log lines with a "__perf_trace__" tag prefix, only when tracing is enabled.
 */
package com.ralbetec.android.perftrace.manager

import android.util.Log
import com.ralbetec.android.perftrace.PtConfigure

object LoggerManager {
    /**
     * Read once, on the first log call, so later changes to PtConfigure.isEnabled are not seen.
     */
    private val isDebug by lazy {
        PtConfigure.isEnabled
    }

    fun logError(tag: String, msg: String) {
        if (isDebug) {
            Log.e("__perf_trace__$tag", msg)
        }
    }

    fun logInfo(tag: String, msg: String) {
        if (isDebug) {
            Log.i("__perf_trace__$tag", msg)
        }
    }
}
