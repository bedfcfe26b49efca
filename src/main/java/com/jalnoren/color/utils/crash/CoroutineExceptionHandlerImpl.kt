/*
 * Defines one shared coroutine exception handler. It logs each exception with the coroutine's
 * name, then either shows a toast or reports the exception.
 */
package com.jalnoren.color.utils.crash

import android.util.Log
import com.jalnoren.color.plugins.pao.FirebasePao
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsToastUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import timber.log.Timber

/**
 * Description：协程异常捕获
 */
@get:JvmName("handler")
val handler = CoroutineExceptionHandler { coroutineContext, exception ->
    Timber.tag("exceptionHandler").e("${coroutineContext[CoroutineName]} 处理异常 ：${Log.getStackTraceString(exception)}")
    // When KidsAppUtil.isDebug() is true, the error is shown as a long toast and is never
    // reported.
    if (KidsAppUtil.isDebug()) {
        KidsToastUtil.showLongToast("DEBUG-异常查看日志: ${exception.message}")
    } else {
        // Outside debug, a cancellation exits here before it is recorded, so only other failures
        // reach FirebasePao.
        if (exception is CancellationException) return@CoroutineExceptionHandler // ignore -> 不上传此异常
        //上报异常信息
        FirebasePao.recordException(exception)
    }
}

/**
 * Returns the same instance that the handler property holds.
 */
fun getHandler(): CoroutineExceptionHandler = handler
