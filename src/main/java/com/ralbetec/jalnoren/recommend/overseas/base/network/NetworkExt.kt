/*
 * Wraps a recommend-page network call in a Result and limits how often its request analytics are
 * sent. The call runs on the IO dispatcher. Success returns the response data, while a failed
 * response or a thrown error becomes an ApiCallException failure. Start, success and failure
 * events are reported only when the stored report timestamp has aged out, and coroutine
 * cancellation is rethrown untouched.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network

import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.TimeUtils
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import io.reactivex.exceptions.CompositeException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun recommendPageApiCall(call: suspend CoroutineScope.() -> BaseResponse<Any>): Result<Any?> {
    val recommendPageUrl = "https://recommend.example/Oversea/Media/GetRecommendPage"
    // 避免短时间重复的接口上报，1 天内只上报首次
    val lastReportedTimestamp =
        SpUtil.getDefault().getLong("event_interface_request_last_report_timestamp", 0L)

    // Reports when no timestamp is stored (0) or when getTimeSpan with an 86400000 ms unit gives 1
    // or more; otherwise every event for this call is skipped.
    val needReportRequestEvent: Boolean =
        if (lastReportedTimestamp != 0L && TimeUtils.getTimeSpan(
                System.currentTimeMillis(), lastReportedTimestamp, 86400000
            ) < 1
        ) {
            false
        } else {
            true
        }

    // 记录开始时间
    val startTime = System.currentTimeMillis()

    return try {
        // The timestamp is saved before the request, so a call that then fails still counts as
        // that period's report.
        if (needReportRequestEvent) {
            // 保存上次上报时间
            SpUtil.getDefault()
                .putLong("event_interface_request_last_report_timestamp",
                    System.currentTimeMillis())
            EventsReporter.interfaceRequest(
                "接口请求-发起", recommendPageUrl, 0, "", ""
            )
        }

        // 实际网络请求
        val response = withContext(Dispatchers.IO) { call() }

        // 计算耗时
        val costTime = System.currentTimeMillis() - startTime

        if (response.isSuccess()) {
            // The success report includes the response data serialized to JSON and the elapsed
            // milliseconds.
            if (needReportRequestEvent) EventsReporter.interfaceRequest(
                "接口请求-成功", recommendPageUrl, costTime, GsonUtils.toJson(response.data), ""
            )
            Result.success(response.data)
        } else {
            // The failure report carries code:message, while the returned exception holds only the
            // message.
            if (needReportRequestEvent) EventsReporter.interfaceRequest(
                "接口请求-失败",
                recommendPageUrl,
                costTime,
                "",
                "${response.getCode()}:${response.message}"
            )
            Result.failure(ApiCallException(response.message))
        }
    } catch (throwable: Throwable) {
        // Cancellation is rethrown so the coroutine stops instead of being turned into a failure
        // Result.
        if (throwable is CancellationException) throw throwable

        // For an RxJava CompositeException the first inner exception is used; an empty list keeps
        // the composite itself.
        val actualThrowable = when (throwable) {
            is CompositeException -> if (throwable.exceptions.isNotEmpty()) throwable.exceptions[0] else throwable
            else -> throwable
        }
        // The report detail pairs the unwrapped message, or "unknown", with the message of the
        // original throwable's cause.
        if (needReportRequestEvent) EventsReporter.interfaceRequest(
            "接口请求-失败",
            recommendPageUrl,
            System.currentTimeMillis() - startTime,
            "",
            "${actualThrowable.message ?: "unknown"}:${throwable.cause?.message}"
        )
        Result.failure(ApiCallException(actualThrowable))
    }
}
