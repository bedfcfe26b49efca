/*
 * Turns any failure from a network call into a Result.failure holding a NetApiException with a
 * category code and a user-facing message from Android string resources. toResult classifies the
 * throwable by type and recursively unwraps RxJava composite exceptions. Otherwise it falls back
 * to the throwable's own filtered message. Every resource lookup goes through one lazily fetched
 * application context.
 */
package com.ralbetec.android.business2.busnetwork.ktcoroutines

import android.content.Context
import com.jalnoren.business.busnetwork.kotlinexts.R
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.network.exception.NoDataException
import io.reactivex.exceptions.CompositeException
import java.io.EOFException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

/**
 * 网络请求异常，同Result<T>一起使用，对网络请求错误进行规范
 */
data class NetApiException(
    val code: String = ERROR_CODE_UNKNOWN,
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception(message, cause) {

    /**
     * These are the code values for non-HTTP failures; an HttpException instead yields its status
     * as the code, such as "404".
     */
    companion object {
        /**
         * 其他异常
         */
        const val ERROR_CODE_UNKNOWN = "unknown_error"

        /**
         * SSL 异常
         */
        const val ERROR_CODE_SSL = "ssl_error"

        /**
         * 网络异常
         */
        const val ERROR_CODE_NETWORK = "network_error"

        /**
         * 数据异常
         */
        const val ERROR_CODE_DATA_HANDLE = "data_handle_error"

        /**
         * 将异常进行包装，和成功、错误用同样的返回值Result封装
         */
        fun toResult(cause: Throwable?): Result<Nothing> {
            return if (cause != null) {
                // Branches are tried top to bottom and the first match wins, so a
                // SocketTimeoutException is filed as a network error before any later check.
                when {
                    cause.isNetworkError() -> Result.failure(
                        NetApiException(ERROR_CODE_NETWORK, getString(R.string.request_exception_network_error), cause)
                    )

                    cause is NoDataException -> Result.failure(
                        NetApiException(ERROR_CODE_UNKNOWN, getString(R.string.request_exception_data_is_null), cause)
                    )

                    cause is HttpException -> {
                        // If the response and error body exist, the body text becomes the message
                        // verbatim; otherwise a generic request-failed string is used. For a 500
                        // with body text X, the result has code "500" and message X.
                        val message = cause.response()?.errorBody()?.string() ?: getString(R.string.request_exception_request_failed)
                        Result.failure(
                            NetApiException(cause.code().toString(), message, cause)
                        )
                    }

                    cause is SSLException -> Result.failure(
                        NetApiException(ERROR_CODE_SSL, getString(R.string.request_exception_ssl_error), cause)
                    )

                    cause.isDataError() -> Result.failure(
                        NetApiException(
                            ERROR_CODE_DATA_HANDLE,
                            getString(R.string.request_exception_data_decode_exception),
                            cause
                        )
                    )

                    cause is CompositeException -> {
                        // Only the first inner exception is classified, by recursing into
                        // toResult, and any others are dropped. An empty list falls back to the
                        // composite's own filtered message.
                        if (cause.exceptions.size > 0) {
                            // 取第一个异常进行处理
                            toResult(cause.exceptions[0])
                        } else {
                            Result.failure(NetApiException(ERROR_CODE_UNKNOWN, cause.toErrorMessage(), cause))
                        }
                    }

                    else -> Result.failure(
                        NetApiException(ERROR_CODE_UNKNOWN, cause.toErrorMessage(), cause)
                    )
                }
            } else {
                // A null cause gives an unknown-error failure with no cause attached.
                Result.failure(
                    NetApiException(ERROR_CODE_UNKNOWN, getString(R.string.request_exception_unknown_error))
                )
            }
        }

        /**
         * Gson or org.json parse failures, plus EOFException from a truncated body, count as data
         * errors.
         */
        private fun Throwable.isDataError(): Boolean {
            return this is EOFException || this is MalformedJsonException || this is JsonParseException || this is JSONException
        }

        /**
         * ConnectException is a subclass of SocketException, so refused or reset connections land
         * here as well.
         */
        private fun Throwable.isNetworkError(): Boolean {
            return this is SocketTimeoutException ||
                    this is ConnectException ||
                    this is SocketException ||
                    this is UnknownHostException ||
                    this is TimeoutException
        }

        private fun Throwable.toErrorMessage(): String {
            // If the message contains any listed fragment (case-sensitive), it is replaced by a
            // generic special-error string so raw interceptor, null-mapper, timeout or
            // closed-stream texts are not shown. Any other message is kept as is, and a null
            // message becomes the unknown-error string.
            return this.message?.let {
                if (it.contains("interceptor") || it.contains("returned null")
                    || it.contains("response data is null") || it.contains("connection abort")
                    || it.contains("timeout") || it.contains("data is null ") || it.contains("closed")
                    || it.contains("The mapper function returned a null value.")
                ) {
                    getString(R.string.request_exception_special_error)
                } else {
                    it
                }
            } ?: getString(R.string.request_exception_unknown_error)
        }

        private fun getString(resId: Int): String {
            return context().getString(resId)
        }

        /**
         * Fetched on the first string lookup and reused for every later message.
         */
        private val appContext by lazy {
            BBModuleManager.getContext()
        }

        private fun context(): Context {
            return appContext
        }
    }
}
