/*
 * Provides one shared coroutine scope on Dispatchers.Default for package work. A failing child
 * does not cancel its siblings, and uncaught errors are logged instead of crashing.
 */
package com.ralbetec.android.gameengine.base

import androidx.annotation.RestrictTo
import com.ralbetec.android.base.util.L
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 处理包的协程
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal object PackageCoroutine {


    private val scope = CoroutineScope(
        SupervisorJob() + CoroutineName("packageScope")
                + CoroutineExceptionHandler { context, throwable ->
            run {
                // Logs under the coroutine's own name if it has one, otherwise under
                // "packageScope".
                L.d(
                    context[CoroutineName]?.name ?: "packageScope",
                    throwable.message
                )
                throwable.printStackTrace()
            }
        } + Dispatchers.Default
    )

    fun getScope() = scope

}
