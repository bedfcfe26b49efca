/*
 * Fetches page, recommendation, column, algorithm-recommendation, area and collection data for the
 * overseas recommend screens through one lazily built Retrofit Service, and hands each caller a
 * Kotlin Result instead of throwing. Each suspend method switches to Dispatchers.IO and builds a
 * sorted parameter map into a cache key. It then runs the Rx call through
 * Transformer.cacheWithDefaultTime in SPECIALCACHE mode and awaits the first emitted response.
 * getPageData, getRecommendPageData and getColumnInfoList also report each outcome to
 * RequestReportMonitor. The first two share one stored timestamp that limits EventsReporter start,
 * success and failure events to one reported request per 24-hour window. Coroutine cancellation is
 * rethrown; other errors raised inside the request are returned as Result.failure.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.model

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.business2.busnetwork.ktcoroutines.NetApiException
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.TimeUtils
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.Transformer
import com.ralbetec.jalnoren.network.cache.model.CacheMode
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.network.report.RequestReportMonitor
import com.ralbetec.jalnoren.recommend.overseas.base.network.report.RequestType
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AlgorithmRecommendResponse
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.ColumnInfoListResponse
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.ColumnResponse
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.PageResponse
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.config.age.isAgeSwitchOn
import io.reactivex.Observable
import io.reactivex.exceptions.CompositeException
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.awaitFirst
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

class PageModel {
    /**
     * 通过懒加载创建一个service
     */
    private val lazyService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { Service.createService() }
    /**
     * Every method reaches the Service through here, so it is created on first use and the same
     * instance is reused afterwards; the SYNCHRONIZED lazy means concurrent first calls from IO
     * threads build it only once.
     */
    private fun getService(): Service = lazyService

    interface Service {
        // 获取普通页面数据
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun getPageData(
            @Url url: String,
            @Query("pageID") pageId: String,
            @Query("pageIndex") pageIndex: Int,
            @Query("pageSize") pageSize: Int,
            @Query("resourceTypeCode") resourceTypeCode: String = BBPackManager.getSingleton().getResourceType(),
            @Query("geVerID") geVerID: Int = 1000000,
            @Query("geUnity2D") geUnity2D: Int = 1000000,
            @Query("geUnity3D") geUnity3D: Int = 1000000
        ): Observable<BaseResponse<PageResponse>>

        // 获取推荐列表数据
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun getRecommendPageData(
            @Url url: String,
            @Query("pageType") pageType: String,
            @Query("pageIndex") pageIndex: Int,
            @Query("pageSize") pageSize: Int,
            @Query("ageIndependent") ageIndependent: String,
            @Query("resourceTypeCode") resourceTypeCode: String = BBPackManager.getSingleton().getResourceType(),
            @Query("geVerID") geVerID: Int = 1000000,
            @Query("geUnity2D") geUnity2D: Int = 1000000,
            @Query("geUnity3D") geUnity3D: Int = 1000000
        ): Observable<BaseResponse<PageResponse>>

        /**
         * Unlike the other endpoints this one sends no resourceTypeCode or ge* parameters; verID
         * and ageTag must always be supplied by the caller.
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun getColumnInfoList(
            @Url url: String,
            @Query("verID") verID: Int,
            @Query("ageTag") ageTag: String
        ): Observable<BaseResponse<ColumnInfoListResponse>>

        // 算法推荐接口
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun getAlgorithmRecommendData(
            @Url url: String,
            @Query("resourceTypeCode") resourceTypeCode: String = BBPackManager.getSingleton().getResourceType(),
            @Query("geVerID") geVerID: Int = 1000000,
            @Query("geUnity2D") geUnity2D: Int = 1000000,
            @Query("geUnity3D") geUnity3D: Int = 1000000
        ): Observable<BaseResponse<List<AlgorithmRecommendResponse>>>

        // 获取区域数据
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun getAreaData(
            @Url url: String,
            @Query("pageID") pageId: String,
            @Query("areaID") areaId: String,
            @Query("pageIndex") pageIndex: Int,
            @Query("pageSize") pageSize: Int,
            @Query("resourceTypeCode") resourceTypeCode: String = BBPackManager.getSingleton().getResourceType(),
            @Query("geVerID") geVerID: Int = 1000000,
            @Query("geUnity2D") geUnity2D: Int = 1000000,
            @Query("geUnity3D") geUnity3D: Int = 1000000
        ): Observable<BaseResponse<ColumnResponse>>

        // 获取专辑数据
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun getCollectData(
            @Url url: String,
            @Query("collectID") collectId: String,
            @Query("pageIndex") pageIndex: Int,
            @Query("pageSize") pageSize: Int,
            @Query("resourceTypeCode") resourceTypeCode: String = BBPackManager.getSingleton().getResourceType(),
            @Query("geVerID") geVerID: Int = 1000000,
            @Query("geUnity2D") geUnity2D: Int = 1000000,
            @Query("geUnity3D") geUnity3D: Int = 1000000
        ): Observable<BaseResponse<ColumnResponse>>

        companion object {
            // Builds the Retrofit proxy from the default BBNetwork instance; only the lazy
            // property above calls it.
            fun createService(): Service {
                return BBNetwork.getDefault().create(Service::class.java)
            }
        }
    }

    /***
     * 获取页面数据
     */
    suspend fun getPageData(
        pageID: String,
        pageIndex: Int,
        pageSize: Int
    ): Result<PageResponse> {
        // This key is shared with getRecommendPageData: whichever of the two reports first writes
        // the timestamp, which suppresses event reports from both. 0 means nothing has been
        // reported yet.
        val lastReportTime = SpUtil.getDefault()
            .getLong("event_interface_request_last_report_timestamp", 0)
        // True only when an earlier report exists and TimeUtils.getTimeSpan, with a unit of
        // 86,400,000 ms, gives less than 1. Example: a gap of 11 hours is under one unit, so this
        // call sends no events; a gap of 25 hours is over one unit, so it reports.
        val is24HoursInterval =
            lastReportTime != 0L && TimeUtils.getTimeSpan(System.currentTimeMillis(), lastReportTime, 24 * 60 * 60 * 1000) < 1
        // Times the whole call, including the switch to the IO dispatcher, for the EventsReporter
        // durations; the network-only time is taken separately in requestStartTime.
        val startTime = System.currentTimeMillis()
        return try {
            // The timestamp is written before the request is sent, so a concurrent or later call
            // already treats this one as the reporter, even if this request then fails.
            if (!is24HoursInterval) {
                // 手动更新接口请求时间为当前时间
                SpUtil.getDefault().putLong(
                    "event_interface_request_last_report_timestamp",
                    System.currentTimeMillis()
                )
                // The start event has duration 0 and no payload. The success and failure events
                // below use the same flag, so each reported request that is not cancelled also
                // gets an end event.
                EventsReporter.interfaceRequest(
                    "接口请求-发起",
                    "https://media-api.example/Oversea/Common/GetPageData",
                    0,
                    "",
                    ""
                )
            }
            // 协程切换到IO线程进行网络请求
            val response = withContext(Dispatchers.IO) {
                // TreeMap keeps keys sorted, so the generated key does not depend on insertion
                // order; AppLanguage is included so each app language keeps its own cache entry.
                val params = TreeMap<String, String>().also {
                    it["AppLanguage"] = com.ralbetec.jalnoren.recommend.overseas.base.BaseApp.language
                    it["pageID"] = pageID
                    it["pageIndex"] = pageIndex.toString()
                    it["pageSize"] = pageSize.toString()
                }

                // 使用 CacheKeyGenerator 生成缓存 key
                val cacheKey =
                    com.ralbetec.jalnoren.network.util.CacheKeyGenerator.generateFromMap(
                        "https://media-api.example/Oversea/Common/GetPageData",
                        params
                    )!!
                // A null key from the generator has already thrown at the !! above, before any
                // request and outside the inner try. That error skips the monitor and becomes a
                // Result.failure in the outer catch. The anonymous TypeToken hands the cache layer
                // the full generic type rather than an erased class.
                val type = object :
                    TypeToken<BaseResponse<com.ralbetec.jalnoren.recommend.overseas.base.network.response.PageResponse>>() {}.type
                // Identifies this endpoint in every RequestReportMonitor call below.
                val api = RequestType.RecommendAPI("https://media-api.example/Oversea/Common/GetPageData")

                try {
                    // Starts the clock for the network leg only; this is the value used by
                    // reportRequestSlow.
                    val requestStartTime = System.currentTimeMillis()
                    // awaitFirst suspends until the composed Observable emits its first item. If
                    // the Observable errors or completes empty, awaitFirst throws here and the
                    // inner catch receives the exception.
                    val response = getService().getPageData(
                        "https://media-api.example/Oversea/Common/GetPageData",
                        pageID,
                        pageIndex,
                        pageSize,
                    )
                        .compose(
                            Transformer.cacheWithDefaultTime(
                                CacheMode.SPECIALCACHE,
                                cacheKey,
                                type
                            )
                        )
                        .awaitFirst()

                    // A successful response is split by whether the cache transformer served
                    // stored data instead of a fresh result.
                    if (response.isSuccess) {
                        if (response.isCacheData) {
                            var responseStr = ""
                            // cacheKey cannot be null after the !!, but an empty key skips the
                            // extra lookup and reports an empty message.
                            if (TextUtils.isEmpty(cacheKey).not()) {
                                // The extra text stored under this key is read and then
                                // overwritten with an empty string; a null extra is replaced with
                                // a fixed message.
                                responseStr =
                                    com.ralbetec.jalnoren.network.CacheClient.getInstance()
                                        .getExtra(cacheKey)
                                        ?: "使用本地缓存错误未知"
                                com.ralbetec.jalnoren.network.CacheClient.getInstance()
                                    .putExtra(cacheKey, "")
                            }
                            // A cache hit is reported through reportFailure, even though the
                            // caller still receives the cached data as a success below.
                            RequestReportMonitor.reportFailure(
                                api,
                                responseStr
                            )
                        } else {
                            // Only fresh network data is timed. Example: a request started at t
                            // and finished at t+1830 passes 1830 ms to reportRequestSlow.
                            val endTime = System.currentTimeMillis()
                            RequestReportMonitor.reportRequestSlow(api, endTime - requestStartTime)
                        }
                    } else {
                        // The response arrived but isSuccess is false, so its message and code go
                        // to the monitor.
                        RequestReportMonitor.reportFailure(
                            api,
                            response.message,
                            response.code
                        )
                    }
                    response
                } catch (e: Throwable) {
                    // Transport errors, parse errors and empty-stream errors are reported with
                    // their message (empty if null), then rethrown so the outer catch turns them
                    // into a Result. Cancellation is also reported here before the outer catch
                    // rethrows it.
                    RequestReportMonitor.reportFailure(api, e.message.orEmpty())
                    throw e
                }
            }
            // Back outside the IO block; from here on only the flag-gated events and the Result
            // are built.
            if (response.isSuccess) {
                if (!is24HoursInterval) {
                    val finishTime = System.currentTimeMillis()
                    // The full payload is serialized to JSON only when an event is actually sent.
                    val dataString = GsonUtils.toJson(response.data)
                    EventsReporter.interfaceRequest(
                        "接口请求-成功",
                        "https://media-api.example/Oversea/Common/GetPageData",
                        finishTime - startTime,
                        dataString,
                        ""
                    )
                }
                Result.success(response.data)
            } else {
                if (!is24HoursInterval) {
                    // The error text is the code and message joined with a colon; for example,
                    // code 500 and message "busy" give "500:busy".
                    EventsReporter.interfaceRequest(
                        "接口请求-失败",
                        "https://media-api.example/Oversea/Common/GetPageData",
                        System.currentTimeMillis() - startTime,
                        "",
                        response.code + ":" + response.message
                    )
                }
                // A server failure becomes an ApiCallException carrying only the message; the code
                // is not kept in the Result.
                Result.failure(com.ralbetec.jalnoren.recommend.overseas.base.network.ApiCallException(response.message))
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation reaches the caller instead of becoming
            // Result.failure; this catch must stay before the Throwable catch.
            throw e
        } catch (throwable: Throwable) {
            // RxJava CompositeException 可能嵌套，提取根因
            val actualThrowable = if (throwable is CompositeException && throwable.exceptions.isNotEmpty()) {
                // Only the first inner exception is kept; for example, a CompositeException
                // holding a timeout and a cache read error yields the timeout.
                throwable.exceptions[0]
            } else {
                throwable
            }
            if (!is24HoursInterval) {
                // The text combines the unwrapped message ("unknown" if null) with the original
                // throwable's cause message, which Kotlin string concatenation renders as "null"
                // when there is no cause.
                EventsReporter.interfaceRequest(
                    "接口请求-失败",
                    "https://media-api.example/Oversea/Common/GetPageData",
                    System.currentTimeMillis() - startTime,
                    "",
                    (actualThrowable.message ?: "unknown") + ":" + throwable.cause?.message
                )
            }
            // The Result wraps the unwrapped throwable, not the composite, so callers see the
            // first cause directly.
            Result.failure(com.ralbetec.jalnoren.recommend.overseas.base.network.ApiCallException(actualThrowable))
        }
    }

    // 获取推荐页数据
    suspend fun getRecommendPageData(
        pageType: String,
        pageIndex: Int,
        pageSize: Int
    ): Result<PageResponse> {
        // Reads and writes the same timestamp key as getPageData, so both methods share one
        // 24-hour reporting window. For example, if getPageData reported at 10:00, this method
        // sends no events until that window has passed. The rest of the flow matches getPageData.
        val lastReportTime = SpUtil.getDefault()
            .getLong("event_interface_request_last_report_timestamp", 0)
        val is24HoursInterval =
            lastReportTime != 0L && TimeUtils.getTimeSpan(System.currentTimeMillis(), lastReportTime, 24 * 60 * 60 * 1000) < 1
        val startTime = System.currentTimeMillis()
        return try {
            if (!is24HoursInterval) {
                // 手动更新接口请求时间为当前时间
                SpUtil.getDefault().putLong(
                    "event_interface_request_last_report_timestamp",
                    System.currentTimeMillis()
                )
                EventsReporter.interfaceRequest(
                    "接口请求-发起",
                    "https://media-api.example/Oversea/Media/GetRecommendPage",
                    0,
                    "",
                    ""
                )
            }
            // 协程切换到IO线程进行网络请求
            val response = withContext(Dispatchers.IO) {
                // "0" is sent when the age switch is on and "1" when it is off; the same value
                // goes into both the query and the cache key.
                val ageIndependent =
                    if (GlobalConfig.getAgeSwitchConfig().isAgeSwitchOn()) {
                        "0"
                    } else {
                        "1"
                    }
                // pageSize is part of this key, so calls that differ only in pageSize keep
                // separate cache entries. ageIndependent is part of it, so turning the age switch on or
                // off never reuses the other setting's data.
                val params = TreeMap<String, String>().also {
                    it["AppLanguage"] = com.ralbetec.jalnoren.recommend.overseas.base.BaseApp.language
                    it["pageType"] = pageType
                    it["pageIndex"] = pageIndex.toString()
                    it["pageSize"] = pageSize.toString()
                    it["ageIndependent"] = ageIndependent
                }

                // 使用 CacheKeyGenerator 生成缓存 key
                val cacheKey =
                    com.ralbetec.jalnoren.network.util.CacheKeyGenerator.generateFromMap(
                        "https://media-api.example/Oversea/Media/GetRecommendPage",
                        params
                    )!!
                val type = object :
                    TypeToken<BaseResponse<com.ralbetec.jalnoren.recommend.overseas.base.network.response.PageResponse>>() {}.type
                val api = RequestType.RecommendAPI("https://media-api.example/Oversea/Media/GetRecommendPage")

                try {
                    val requestStartTime = System.currentTimeMillis()
                    // ageIndependent is passed explicitly, while the resource and ge* parameters
                    // take the Service defaults.
                    val response = getService().getRecommendPageData(
                        "https://media-api.example/Oversea/Media/GetRecommendPage",
                        pageType,
                        pageIndex,
                        pageSize,
                        ageIndependent
                    )
                        .compose(
                            Transformer.cacheWithDefaultTime(
                                CacheMode.SPECIALCACHE,
                                cacheKey,
                                type
                            )
                        )
                        .awaitFirst()

                    if (response.isSuccess) {
                        if (response.isCacheData) {
                            var responseStr = ""
                            if (TextUtils.isEmpty(cacheKey).not()) {
                                responseStr =
                                    com.ralbetec.jalnoren.network.CacheClient.getInstance()
                                        .getExtra(cacheKey)
                                        ?: "使用本地缓存错误未知"
                                com.ralbetec.jalnoren.network.CacheClient.getInstance()
                                    .putExtra(cacheKey, "")
                            }
                            RequestReportMonitor.reportFailure(
                                api,
                                responseStr
                            )
                        } else {
                            val endTime = System.currentTimeMillis()
                            RequestReportMonitor.reportRequestSlow(api, endTime - requestStartTime)
                        }
                    } else {
                        RequestReportMonitor.reportFailure(
                            api,
                            response.message,
                            response.code
                        )
                    }
                    response
                } catch (e: Throwable) {
                    RequestReportMonitor.reportFailure(api, e.message.orEmpty())
                    throw e
                }
            }
            // The event reporting and Result mapping repeat getPageData, with this endpoint's
            // address in the events.
            if (response.isSuccess) {
                if (!is24HoursInterval) {
                    val finishTime = System.currentTimeMillis()
                    val dataString = GsonUtils.toJson(response.data)
                    EventsReporter.interfaceRequest(
                        "接口请求-成功",
                        "https://media-api.example/Oversea/Media/GetRecommendPage",
                        finishTime - startTime,
                        dataString,
                        ""
                    )
                }
                Result.success(response.data)
            } else {
                if (!is24HoursInterval) {
                    EventsReporter.interfaceRequest(
                        "接口请求-失败",
                        "https://media-api.example/Oversea/Media/GetRecommendPage",
                        System.currentTimeMillis() - startTime,
                        "",
                        response.code + ":" + response.message
                    )
                }
                Result.failure(com.ralbetec.jalnoren.recommend.overseas.base.network.ApiCallException(response.message))
            }
        } catch (e: CancellationException) {
            // Same ordering rule as in getPageData: cancellation must be caught before Throwable.
            throw e
        } catch (throwable: Throwable) {
            // RxJava CompositeException 可能嵌套，提取根因
            val actualThrowable = if (throwable is CompositeException && throwable.exceptions.isNotEmpty()) {
                throwable.exceptions[0]
            } else {
                throwable
            }
            if (!is24HoursInterval) {
                EventsReporter.interfaceRequest(
                    "接口请求-失败",
                    "https://media-api.example/Oversea/Media/GetRecommendPage",
                    System.currentTimeMillis() - startTime,
                    "",
                    (actualThrowable.message ?: "unknown") + ":" + throwable.cause?.message
                )
            }
            Result.failure(com.ralbetec.jalnoren.recommend.overseas.base.network.ApiCallException(actualThrowable))
        }
    }

    /**
     * No EventsReporter events are sent here, but RequestReportMonitor is told about cache hits,
     * slow calls and failures as in getPageData. Errors are mapped through NetApiException instead
     * of ApiCallException.
     */
    suspend fun getColumnInfoList(): Result<ColumnInfoListResponse> {
        return try {
            // 协程切换到IO线程进行网络请求
            val response = withContext(Dispatchers.IO) {
                val params = TreeMap<String, String>().also {
                    it["AppLanguage"] = com.ralbetec.jalnoren.recommend.overseas.base.BaseApp.language
                    // These key values match the arguments 0 and "-1" passed to the Service below.
                    // Changing one without the other would make the cache key describe a different
                    // request from the one sent.
                    it["verId"] = "0"
                    it["ageTag"] = "-1"
                }

                // 使用 CacheKeyGenerator 生成缓存 key
                val cacheKey =
                    com.ralbetec.jalnoren.network.util.CacheKeyGenerator.generateFromMap(
                        "https://media-api.example/Oversea/Index/GetColumnInfoList",
                        params
                    )!!
                val type = object :
                    TypeToken<BaseResponse<com.ralbetec.jalnoren.recommend.overseas.base.network.response.ColumnInfoListResponse>>() {}.type
                val api = RequestType.RecommendAPI("https://media-api.example/Oversea/Index/GetColumnInfoList")

                try {
                    val startTime = System.currentTimeMillis()
                    // verID and ageTag are fixed, so this call always asks for the same list, and
                    // only the app language varies the cache entry.
                    val response = getService().getColumnInfoList("https://media-api.example/Oversea/Index/GetColumnInfoList",0,"-1")
                        .compose(
                            Transformer.cacheWithDefaultTime(
                                CacheMode.SPECIALCACHE,
                                cacheKey,
                                type
                            )
                        )
                        .awaitFirst()

                    if (response.isSuccess) {
                        if (response.isCacheData) {
                            var responseStr = ""
                            if (TextUtils.isEmpty(cacheKey).not()) {
                                responseStr =
                                    com.ralbetec.jalnoren.network.CacheClient.getInstance()
                                        .getExtra(cacheKey)
                                        ?: "使用本地缓存错误未知"
                                com.ralbetec.jalnoren.network.CacheClient.getInstance()
                                    .putExtra(cacheKey, "")
                            }
                            RequestReportMonitor.reportFailure(
                                api,
                                responseStr
                            )
                        } else {
                            val endTime = System.currentTimeMillis()
                            RequestReportMonitor.reportRequestSlow(api, endTime - startTime)
                        }
                    } else {
                        RequestReportMonitor.reportFailure(
                            api,
                            response.message,
                            response.code
                        )
                    }
                    response
                } catch (e: Throwable) {
                    RequestReportMonitor.reportFailure(api, e.message.orEmpty())
                    throw e
                }
            }
            if (response.isSuccess) {
                Result.success(response.data)
            } else {
                // A null code is replaced by "unknown_error", so NetApiException always receives a
                // code.
                Result.failure(NetApiException(response.code ?: "unknown_error", response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            // Every non-cancellation error is converted by NetApiException.toResult, including
            // errors the inner catch has already reported.
            NetApiException.toResult(throwable)
        }
    }

    /**
     * No monitor or event reporting here, only the cached request and the Result mapping.
     */
    suspend fun getAlgorithmRecommendData(): Result<List<AlgorithmRecommendResponse>> {
        return try {
            // 协程切换到IO线程进行网络请求
            val response = withContext(Dispatchers.IO) {

                val params = TreeMap<String, String>().also {
                    it["AppLanguage"] = com.ralbetec.jalnoren.recommend.overseas.base.BaseApp.language
                }

                // Only AppLanguage is in the key, because the request carries no other caller
                // parameters. The key is not forced non-null here, so a null key goes to the cache
                // transformer unchanged.
                val cacheKey =
                    com.ralbetec.jalnoren.network.util.CacheKeyGenerator.generateFromMap(
                        "https://spg.example/PackageData/PackageData/GetInfoByLang",
                        params
                    )
                // 使用 CacheKeyGenerator 生成缓存 key

                getService().getAlgorithmRecommendData("https://spg.example/PackageData/PackageData/GetInfoByLang")
                    .compose(
                        Transformer.cacheWithDefaultTime(
                            CacheMode.SPECIALCACHE,
                            cacheKey,
                            object :
                                TypeToken<BaseResponse<List<com.ralbetec.jalnoren.recommend.overseas.base.network.response.AlgorithmRecommendResponse>>>() {}.type
                        )
                    )
                    .awaitFirst()
            }
            // On success the list comes from data; failures map to NetApiException the same way as
            // in getColumnInfoList.
            if (response.isSuccess) {
                Result.success(response.data)
            } else {
                Result.failure(NetApiException(response.code ?: "unknown_error", response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            NetApiException.toResult(throwable)
        }
    }

    /**
     * Area data is cached per language, page, area, pageIndex and pageSize, with no monitor or
     * event reporting.
     */
    suspend fun getAreaData(
        pageId: String,
        areaId: String,
        pageIndex: Int,
        pageSize: Int
    ): Result<ColumnResponse> {
        return try {
            // 协程切换到IO线程进行网络请求
            val response = withContext(Dispatchers.IO) {
                // Every request argument is in the key, so, for example, pages 1 and 2 of the same
                // area are cached separately.
                val params = TreeMap<String, String>().also {
                    it["AppLanguage"] = com.ralbetec.jalnoren.recommend.overseas.base.BaseApp.language
                    it["pageId"] = pageId
                    it["areaId"] = areaId
                    it["pageIndex"] = pageIndex.toString()
                    it["pageSize"] = pageSize.toString()
                }

                val cacheKey =
                    com.ralbetec.jalnoren.network.util.CacheKeyGenerator.generateFromMap(
                        "https://media-api.example/Oversea/Common/GetAreaInfoData",
                        params
                    )
                // 使用 CacheKeyGenerator 生成缓存 key

                getService().getAreaData(
                    "https://media-api.example/Oversea/Common/GetAreaInfoData",
                    pageId,
                    areaId,
                    pageIndex,
                    pageSize,
                )
                    .compose(
                        Transformer.cacheWithDefaultTime(
                            CacheMode.SPECIALCACHE,
                            cacheKey,
                            object :
                                TypeToken<BaseResponse<com.ralbetec.jalnoren.recommend.overseas.base.network.response.ColumnResponse>>() {}.type
                        )
                    )
                    .awaitFirst()
            }
            if (response.isSuccess) {
                Result.success(response.data)
            } else {
                Result.failure(NetApiException(response.code ?: "unknown_error", response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            NetApiException.toResult(throwable)
        }
    }

    /**
     * Same flow as getAreaData, but keyed by collectId instead of page and area.
     */
    suspend fun getCollectData(
        collectId: String,
        pageIndex: Int,
        pageSize: Int
    ): Result<ColumnResponse> {
        return try {
            // 协程切换到IO线程进行网络请求
            val response = withContext(Dispatchers.IO) {
                val params = TreeMap<String, String>().also {
                    it["AppLanguage"] = com.ralbetec.jalnoren.recommend.overseas.base.BaseApp.language
                    it["collectId"] = collectId
                    it["pageIndex"] = pageIndex.toString()
                    // pageSize is in the key, so the same page requested at different sizes gets
                    // separate cache entries.
                    it["pageSize"] = pageSize.toString()
                }

                val cacheKey =
                    com.ralbetec.jalnoren.network.util.CacheKeyGenerator.generateFromMap(
                        "https://media-api.example/Oversea/Common/GetCollectData",
                        params
                    )
                // 使用 CacheKeyGenerator 生成缓存 key

                getService().getCollectData(
                    "https://media-api.example/Oversea/Common/GetCollectData",
                    collectId,
                    pageIndex,
                    pageSize,
                )
                    .compose(
                        Transformer.cacheWithDefaultTime(
                            CacheMode.SPECIALCACHE,
                            cacheKey,
                            object :
                                TypeToken<BaseResponse<com.ralbetec.jalnoren.recommend.overseas.base.network.response.ColumnResponse>>() {}.type
                        )
                    )
                    .awaitFirst()
            }
            if (response.isSuccess) {
                Result.success(response.data)
            } else {
                Result.failure(NetApiException(response.code ?: "unknown_error", response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            // Errors, including an empty stream from awaitFirst, end as the Result built by
            // NetApiException.toResult.
            NetApiException.toResult(throwable)
        }
    }

    companion object
}
