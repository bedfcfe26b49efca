/*
 * Runs a suspend request on the IO dispatcher and turns its BaseResponse or any thrown error into
 * a Result, so callers need no try/catch.
 */
package com.ralbetec.android.business2.busnetwork.ktcoroutines

import com.ralbetec.jalnoren.network.BaseResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 全局的 apiCall 方法，封装网络请求，包装 BaseResponse 为 Result，成功或错误说明具体的错误
 */
suspend fun apiCall(call: suspend CoroutineScope.() -> BaseResponse<Any>): Result<Any?> {
    return try {
        val response = withContext(Dispatchers.IO) {
            call()
        }
        if (response.isSuccess()) {
            Result.success(response.data)
        } else {
            // An unsuccessful response keeps the server's code and message, and a null code
            // becomes the unknown code.
            Result.failure(NetApiException(response.code ?: NetApiException.ERROR_CODE_UNKNOWN, response.message))
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation still propagates; the Throwable catch would otherwise swallow
        // it.
        throw e
    } catch (e: Throwable) {
        // 异常不直接抛出，包装为 Result 返回
        NetApiException.toResult(e)
    }
}
