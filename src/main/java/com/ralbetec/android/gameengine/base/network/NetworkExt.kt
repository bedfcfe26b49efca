/*
 * Runs a suspending request on the IO dispatcher and turns its outcome into a Result. Thrown
 * errors go through NetApiException.toResult, and a returned BaseResponse becomes a success with
 * its data or a failure with its code and message.
 */
package com.ralbetec.android.gameengine.base.network

import com.ralbetec.jalnoren.network.BaseResponse
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 提供一个通用的接口请求调用方法，采用协程异常捕获返回 Result 数据类型为 [Result<T>],
 * 以方便对异常做统一处理。需要注意这里一个前提：
 * - 服务返回数据类均为 BaseResponse 对象，且除正常返回的业务数据外，包含以下属性：code、message
 *
 * @param call 接口请求方法体，为服务接口扩展的挂起函数
 *
 */
suspend fun apiCall(
    call: suspend (CoroutineScope.() -> BaseResponse<Any?>)
): Result<Any?> {

    // Cancellation is rethrown rather than wrapped, so the calling coroutine still stops.
    val response = try {
        withContext(Dispatchers.IO) {
            call()
        }
    } catch (e: CancellationException) {
        //协程取消异常直接抛出
        throw e
    } catch (e: Throwable) {
        //捕获请求时的真实异常信息，并进行统一封装，如：
        //网络异常、证书校验异常、连接超时异常、请求过程异常、数据解析异常等
        return NetApiException.toResult(e)
    }

    //为返回的数据添加对应的数据异常封装，如：
    //code：可用来定制自己的code，或者标识服务端的各种异常code
    //message：异常信息，需要返回给用户显示的数据
    return try {
        if (response.isSuccess()) {
            Result.success(response.data)
        } else {
            // A missing code falls back to the unknown code, and the message is passed on as
            // given, possibly null.
            Result.failure(
                NetApiException(
                    response.code ?: NetApiException.ERROR_CODE_UNKNOWN,
                    response.message
                )
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        //捕获处理 response 真实异常信息，并进行统一封装
        NetApiException.toResult(e)
    }
}
