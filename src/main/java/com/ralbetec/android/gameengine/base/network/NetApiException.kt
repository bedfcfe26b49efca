/*
 * Converts any throwable raised while making a request, or the lack of one, into a failed Result
 * holding a NetApiException with a code string and a message for the user. toResult tests the
 * throwable against categories in a fixed order (network, no data, HTTP, SSL, parse, composite,
 * other) and picks a code constant and a string resource for each. The strings are read through
 * the context that BBModuleManager supplies, so that context must be available before the first
 * conversion. Unrecognized throwables keep their own message unless it contains one of the phrases
 * that toUserMessage replaces with a generic text.
 */
package com.ralbetec.android.gameengine.base.network

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.gameengine.base.R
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
 * 网络请求异常
 *
 * 实体封装工具类，将服务端返回的异常信息及接口请求过程中真实抛出的异常统一转换封装为 [NetApiException]，以方便对异常做统一处理
 *
 * @param code 异常代码，可为 为自定义异常代码或服务端返回的异常代码等，必填
 * @param message 异常信息，需要返回给用户显示的数据，非必填
 * @param cause 异常详细信息，错误堆栈回溯，非必填
 */
data class NetApiException(
    val code: String = ERROR_CODE_UNKNOWN,
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception(message, cause) {

    /**
     * These are the codes for failures that have no HTTP status. HTTP failures use the status
     * number as their code, so callers comparing codes must handle both kinds.
     */
    companion object {
        /**------------自定义异常code------------*/
        const val ERROR_CODE_NETWORK = "network_error" //网络异常
        const val ERROR_CODE_SSL = "ssl_error" //证书验证异常
        const val ERROR_CODE_DATA_HANDLE = "data_handle_error" //数据处理异常（例如解析，反序列化等）
        const val ERROR_CODE_UNKNOWN = "unknown_error"//未知异常

        /**
         * 判断异常来源是否为数据解析异常
         */
        private fun Throwable.isDataParseError(): Boolean {
            // EOFException is grouped with the JSON errors, so input that ends early is reported
            // as a data handling failure rather than a network one.
            return this is EOFException || this is MalformedJsonException || this is JsonParseException
                    || this is JSONException
        }

        /**
         * 判断异常来源是否为网络异常
         */
        private fun Throwable.isNetworkError(): Boolean {
            // Only these types and their subclasses count. SSLException is not among them, so it
            // reaches its own branch in toResult.
            return this is SocketTimeoutException //socket超时
                    || this is ConnectException // 没有连接异常,网络异常，拒绝连接
                    || this is SocketException  //一般是因为客服端的网络地址不可达
                    || this is UnknownHostException //异常是由域名打开失败导致的，这种异常一般是域名错误导致的
                    || this is TimeoutException //访问超时
        }

        //根据异常内容映射相关用户友好化提示
        private fun Throwable.toUserMessage(): String {
            // Matching is a case-sensitive substring search. A message "read timeout" becomes the
            // special error text, while "Read Timeout" or "bad request" is returned unchanged. A
            // null message gives the unknown error text.
            return message?.let {
                if (
                    //拦截器拦截
                    it.contains("interceptor") ||
                    //请求接口返回为null
                    it.contains("returned null") ||
                    //请求接口返回数据为null
                    it.contains("response data is null") ||
                    //连接中断或超时
                    it.contains("connection abort") || it.contains("timeout") ||
                    //data is null
                    it.contains("data is null ") || it.contains("closed") ||
                    //The mapper function returned a null value.
                    it.contains("The mapper function returned a null value.")
                ) {
                    //特殊错误码
                    R.string.request_exception_special_error.stringRes
                } else {
                    it
                }
            } ?: R.string.request_exception_unknown_error.stringRes
        }

        //从app的context的string.xml文件中获取字符
        private val appContext by lazy { BBModuleManager.getContext() }
        /**
         * The context is fetched once on first use and kept, and each resource id is resolved
         * through it on every access.
         */
        private val Int.stringRes
            get() = appContext.getString(this)

        /**
         * 将异常转换为 [NetApiException] 对象，并使用 [Result] 进行封装，
         * 以方便予以对异常做统一处理。
         *
         * @param cause 请求过程中真实抛出的异常
         */
        fun toResult(cause: Throwable?): Result<Any?> {
            // A null cause yields an unknown error with the generic text and no cause attached.
            return cause?.let {
                when {
                    // Branch order matters: a throwable that matches several tests gets the first
                    // one, so a SocketTimeoutException is always reported as a network error.
                    cause.isNetworkError() -> Result.failure(
                        NetApiException(
                            ERROR_CODE_NETWORK,
                            R.string.request_exception_network_error.stringRes,
                            cause
                        )
                    )

                    cause is NoDataException -> Result.failure(
                        NetApiException(
                            ERROR_CODE_UNKNOWN,
                            R.string.request_exception_data_is_null.stringRes,
                            cause
                        )
                    )

                    // The code is the HTTP status as text, so 404 gives "404". The message is the
                    // raw error body when there is one, otherwise the generic request failed text.
                    cause is HttpException -> Result.failure(
                        NetApiException(
                            cause.code().toString(),
                            cause.response()?.errorBody()?.string()
                                ?: R.string.request_exception_request_failed.stringRes,
                            cause
                        )
                    )

                    cause is SSLException -> Result.failure(
                        NetApiException(
                            ERROR_CODE_SSL,
                            R.string.request_exception_ssl_error.stringRes,
                            cause
                        )
                    )

                    cause.isDataParseError() -> Result.failure(
                        NetApiException(
                            ERROR_CODE_DATA_HANDLE,
                            R.string.request_exception_data_decode_exception.stringRes,
                            cause
                        )
                    )

                    //组合异常取第一个异常进行转换
                    cause is CompositeException -> {
                        // Only the first wrapped exception is converted, recursively. A composite
                        // whose first entry is a ConnectException therefore yields the network
                        // error code, and later entries are ignored.
                        if (cause.exceptions.size > 0) {
                            toResult(cause.exceptions[0])
                        } else {
                            Result.failure(
                                NetApiException(
                                    ERROR_CODE_UNKNOWN,
                                    cause.toUserMessage(),
                                    cause
                                )
                            )
                        }
                    }

                    else -> Result.failure(
                        NetApiException(
                            ERROR_CODE_UNKNOWN,
                            cause.toUserMessage(),
                            cause
                        )
                    )
                }

            } ?: Result.failure(
                NetApiException(
                    ERROR_CODE_UNKNOWN,
                    R.string.request_exception_unknown_error.stringRes
                )
            )
        }

    }
}
