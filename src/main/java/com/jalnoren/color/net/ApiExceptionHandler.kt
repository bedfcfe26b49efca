/*
 * Turns network failures and server responses into ErrorEntity codes and user-visible text.
 * toErrorEntity sorts a throwable by type, recursing into the first cause of a CompositeException.
 * It uses describeError for a secondary message and extractMessage for the main one in the
 * fallback case. getServerErrorMessage and getDisplayMessage build text from a server code by
 * stripping "Error_" and passing the rest through reverseLetters. Every localized string comes
 * from BBModuleManager's context, which must be ready before any of these calls.
 */
package com.jalnoren.color.net

import android.text.TextUtils
import com.jalnoren.R
import com.jalnoren.color.utils.KidsNetUtil
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import com.ralbetec.jalnoren.network.exception.NoDataException
import io.reactivex.exceptions.CompositeException
import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLException
import org.json.JSONException
import retrofit2.HttpException

/**
 * 网络请求统一异常处理
 */
object ApiExceptionHandler {

    /**
     * Fallback used when a throwable's message is null or empty.
     */
    private const val MSG_UNKNOWN = "unknown error"

    @JvmStatic
    fun getServerErrorMessage(response: BaseResponse<*>): String {

        // A non-null code always survives the replace, so this amounts to a null check. A null
        // code gives "1004", while "Error_TooOften" becomes "TooOften".
        val errorCodeStr =
            if (response.code?.replace("Error_", "") != null) response.code?.replace(
                "Error_",
                "",
            ) else "1004"

        // Any code containing "Notice" shows the server's own errorMessage with a fixed "(1004)"
        // suffix, whatever the code is.
        return if (response.code?.contains("Notice") == true) {
            response.errorMessage + "(1004)"
        } else {
            val errorCode = response.code

            // Only this exact code gets a dedicated message. Any other code is shown reversed, so
            // "Error_AB12" becomes "AB12" and then "ZY12".
            if (errorCode == "Error_TooOften") {
                BBModuleManager.getContext().getString(R.string.color_tips_publish_repeat_error)
            } else {
                BBModuleManager.getContext()
                    .getString(R.string.common_server_error) + "(" + reverseLetters(errorCodeStr.toString()) + ")"
            }
        }
    }

    @JvmStatic
    fun toErrorEntity(e: Throwable): ErrorEntity {
        val childMessage = describeError(e)
        when {
            // Timeouts, refused connections and unknown hosts all map to code "1000" with the
            // generic network message. The detail comes from describeError.
            e is SocketTimeoutException || e is ConnectException || e is UnknownHostException -> {
                return ErrorEntity(
                    "1000",
                    BBModuleManager.getContext().getString(R.string.mvp_net_error),
                    childMessage
                )
            }

            // Only the first wrapped exception is considered. An empty CompositeException falls
            // through to the final branch.
            e is CompositeException && e.exceptions.size > 0 -> {
                return toErrorEntity(e.exceptions[0])
            }

            e is NoDataException -> {
                return ErrorEntity(
                    "1002",
                    "data is null",
                    childMessage
                )
            }

            // The server's own code and message are kept, and no secondary message is attached.
            e is ServerException -> {
                return ErrorEntity(
                    e.code, e.msg
                )
            }

            else -> {
                // Code "1001" carries the extracted message, which for an HTTP error is the raw
                // error body.
                return ErrorEntity(
                    "1001", extractMessage(e), childMessage
                )
            }
        }
    }

    private fun describeError(e: Throwable): String? {
        var msg = if (!TextUtils.isEmpty(e.message)) e.message else MSG_UNKNOWN
        when {
            // The first matching branch wins. ConnectException is a SocketException, so its branch
            // must stay above the SocketException one, or it would read "connection shutdown".
            e is UnknownHostException || e is SSLException || e is HttpException -> msg =
                BBModuleManager.getContext().getString(R.string.mvp_net_error)

            e is MalformedJsonException || e is JsonParseException || e is JSONException || e is EOFException -> {
                msg = BBModuleManager.getContext().getString(R.string.mvp_loadservice_data_error)
            }

            e is ConnectException -> msg = "connection failure"

            e is TimeoutException -> msg = "request timeout"

            e is SocketTimeoutException -> msg = "connection timeout"

            e is SocketException -> msg = "connection shutdown"

        }
        // This exact message text is replaced with "no data", even after the type-based rewriting
        // above.
        if ("The mapper function returned a null value." == msg) {
            msg = "no data"
        }
        return msg
    }

    /**
     * Only "SetPendant" is remapped, to "60001". Every other code is returned unchanged.
     */
    fun mapErrorCode(errorCode: String): String {
        return if (errorCode == "SetPendant") {
            "60001"
        } else {
            errorCode
        }
    }

    private fun extractMessage(e: Throwable): String? {
        try {
            // Reading the error body can throw IOException. That is caught and null is returned,
            // and null is also returned when there is no response or no body.
            if (e is HttpException) {
                val response = e.response()
                val errorBody = response?.errorBody()
                return errorBody?.string()
            }
            return e.message
        } catch (exception: IOException) {
            exception.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun getDisplayMessage(e: Throwable): String {
        return when {
            // Connectivity is checked first, so while offline every throwable, server errors
            // included, yields the network message.
            !KidsNetUtil.isConnected() ->
                // 没有网络
                BBModuleManager.getContext().getString(R.string.mvp_net_error)

            e is ServerException ->
                if (e.code?.contains("Error") == true) {

                    var errorCodeStr = (e.code?.replace("Error_", "") ?: "1004").toString()

                    errorCodeStr = mapErrorCode(errorCodeStr)


                    // The code was already mapped above, so codes left unchanged by the mapping
                    // get their letters reversed. For example, "Error_Abc" ends as "Zyx", while
                    // "Error_SetPendant" ends as "60001", since digits are unaffected.
                    errorCodeStr = if (mapErrorCode(errorCodeStr) == errorCodeStr) {
                        reverseLetters(errorCodeStr)
                    } else {
                        errorCodeStr
                    }

                    // 服务器错误
                    BBModuleManager.getContext()
                        .getString(R.string.common_server_error) + "(" + errorCodeStr + ")"
                } else {
                    e.msg!!
                }

            // A missing-data failure always shows the generic server error with the fixed code
            // 1002.
            e is NoDataException ->
                // 1002: 数据为空
                BBModuleManager.getContext()
                    .getString(R.string.common_server_error) + "(" + "1002" + ")"

            else ->
                // 没有网络
                BBModuleManager.getContext().getString(R.string.mvp_net_error)

        }
    }

    /**
     * 字母按字母表反向替换（a↔z，A↔Z），其他字符不变
     */
    private fun reverseLetters(src: String): String {
        val reserved = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
        // Each letter is swapped for the letter at the same index in this table. For example,
        // "Busy1" becomes "Yfhb1", because characters absent from the first table are copied
        // unchanged.
        val mapped = "zyxwvutsrqponmlkjihgfedcbaZYXWVUTSRQPONMLKJIHGFEDCBA"
        return try {
            val result = StringBuilder()
            for (c in src) {
                val index = reserved.indexOf(c)
                if (index != -1) {
                    result.append(mapped[index])
                } else {
                    result.append(c)
                }
            }
            result.toString()
        } catch (e: Exception) {
            src
        }
    }
}
