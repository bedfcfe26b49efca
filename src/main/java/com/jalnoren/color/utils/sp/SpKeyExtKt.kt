/*
 * Suspend extensions on ISpKey run KidsSpUtil reads and writes on one shared coroutine context,
 * and plain helpers check or remove values on the calling thread. The dispatcher wraps the
 * executor from KidsThreadUtil and is built on first use. The scope then adds a SupervisorJob, a
 * fixed name and the logging exception handler. Reified getters get T's full generic type from an
 * anonymous TypeToken subclass, and the Type overloads take the type from the caller instead.
 */
package com.jalnoren.color.utils.sp

import android.util.Log
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Put into the shared scope below; it only logs the failure at debug level, tagged with the
 * coroutine name found in the failing context.
 */
val exceptionHandler: CoroutineExceptionHandler =
    object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.d("exceptionHandler", "${context[CoroutineName]} 处理异常 ：$exception")
        }
    }

private val mmkvDispatcherLazy: Lazy<ExecutorCoroutineDispatcher> = lazy {
    KidsThreadUtil.getMmkvExecutor().asCoroutineDispatcher()
}
val coroutineName: CoroutineName = CoroutineName("MmkvCoroutine")

private fun getMmkvDispatcherInstance(): ExecutorCoroutineDispatcher = mmkvDispatcherLazy.value

val mmkvDispatcher: ExecutorCoroutineDispatcher get() = getMmkvDispatcherInstance()

private val supervisorScopeLazy: Lazy<CoroutineScope> = lazy {
    // With a SupervisorJob, one failing child does not cancel its siblings or the scope.
    CoroutineScope(SupervisorJob() + mmkvDispatcher + coroutineName + exceptionHandler)
}

private val supervisorScope get() = supervisorScopeLazy.value

val supervisorContext: CoroutineContext
    /**
     * Without this name the getter would compile to getSupervisorContext and clash with the
     * function on the next lines.
     */
    @JvmName("supervisorContext") get() = supervisorScope.coroutineContext

fun getSupervisorContext(): CoroutineContext = supervisorContext

suspend inline fun <reified T : Any?> ISpKey.getAsync(
): T? = withContext(supervisorContext) {
    // The anonymous subclass keeps T's type arguments, so List<String> reaches KidsSpUtil rather
    // than a raw List.
    val typeToken = object : TypeToken<T>() {}
    KidsSpUtil.getTypedByKey(this@getAsync, typeToken.type)
}

suspend inline fun <reified T : Any?> ISpKey.getAsync(
    extraKey: String
): T? = withContext(supervisorContext) {
    val typeToken = object : TypeToken<T>() {}
    KidsSpUtil.getTyped(this@getAsync, extraKey, typeToken.type)
}

/**
 * T is only the result type here; the passed type decides how the value is read.
 */
suspend inline fun <reified T : Any?> ISpKey.getAsync(
    type: Type
): T? = withContext(supervisorContext) {
    KidsSpUtil.getTypedByKey(this@getAsync, type)
}

suspend inline fun <reified T : Any?> ISpKey.getAsync(
    extraKey: String,
    type: Type
): T? = withContext(supervisorContext) {
    KidsSpUtil.getTyped(this@getAsync, extraKey, type)
}

suspend fun <T> ISpKey.setAsync(data: T) = withContext(supervisorContext) {
    // A null data fails at the cast to Any before put is called.
    KidsSpUtil.put(this@setAsync, data as Any)
}

suspend fun <T> ISpKey.setAsync(extraKey: String, data: T) = withContext(supervisorContext) {
    KidsSpUtil.putWithSuffix(this@setAsync, extraKey, data as Any)
}

/**
 * Unlike the async pair, these run on the caller's thread.
 */
fun ISpKey.hasValue() = KidsSpUtil.contains(this)
fun ISpKey.hasExtraValue(extraKey: String) = KidsSpUtil.containsWithSuffix(this, extraKey)

fun ISpKey.clearValue() = KidsSpUtil.remove(this)
fun ISpKey.clearExtraValue(extraKey: String) = KidsSpUtil.removeWithSuffix(this, extraKey)
