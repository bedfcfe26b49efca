/*
 * Fetches a video album's detail page, a video's download URL and a video's play URL from a remote
 * media API, and returns each outcome as a Kotlin Result. Each public suspend method runs its
 * request on Dispatchers.IO and maps a response whose isSuccess is false to a NetApiException. It
 * rethrows CancellationException so cancellation still propagates, and turns any other throwable
 * into a failed Result through NetApiException.toResult. The nested Retrofit Service interface
 * declares the three endpoints and is created lazily. Only the album call goes through an Rx
 * Observable with a cache transformer, and only the play-URL call reports failures and request
 * times to RequestReportMonitor.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.model

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.business2.busnetwork.ktcoroutines.NetApiException
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.CacheClient
import com.ralbetec.jalnoren.network.Transformer
import com.ralbetec.jalnoren.network.cache.model.CacheMode
import com.ralbetec.jalnoren.network.util.CacheKeyGenerator
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.network.report.RequestReportMonitor
import com.ralbetec.jalnoren.recommend.overseas.base.network.report.RequestType
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.VideoAlbumDetailPageResponse
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.VideoDownloadUrlResponse
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.VideoPlayUrlResponse
import io.reactivex.Observable
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.awaitFirst
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

class VideoModel {


    /**
     * Created on first access, so no Retrofit service is built until one of the fetch methods
     * runs.
     */
    private val service: Service by lazy { Service.create() }



    suspend fun getVideoAlbumDetailByPage(albumId: Int, initPlayLang: String): Result<VideoAlbumDetailPageResponse> {
        try {
            val response = withContext(Dispatchers.IO) {

                //专辑地址
                val albumUrl = "https://api-media.example/Oversea/Media/GetTopicDetail"
                // A TreeMap iterates its keys in sorted order, so the same parameters always reach
                // the key generator in the same order. BaseApp.language is part of the key but is
                // not sent as a query parameter, so a different app language gives a different
                // cache entry.
                val treeMap = TreeMap<String, String>()
                treeMap["AppLanguage"] = BaseApp.language
                treeMap["albumId"] = albumId.toString()
                treeMap["initPlayLang"] = initPlayLang
                val cacheKey = CacheKeyGenerator.generateFromMap(albumUrl, treeMap)

                // The TypeToken keeps the generic argument that erasure would drop, so the cache
                // layer can rebuild a cached BaseResponse<VideoAlbumDetailPageResponse>.
                val type = object : TypeToken<BaseResponse<VideoAlbumDetailPageResponse>>() {}.type

                // awaitFirst suspends until the cache-composed Observable emits once. An
                // Observable that completes without items makes it throw, and that throw lands in
                // the Throwable catch below as a failed Result.
                service.fetchAlbumDetailPage(albumUrl, albumId, initPlayLang).compose(Transformer.cacheWithDefaultTime<BaseResponse<VideoAlbumDetailPageResponse>>(CacheMode.SPECIALCACHE, cacheKey, type)).awaitFirst()
            }

            // For example, a response with isSuccess false, a null code and message "x" becomes a
            // failure holding NetApiException("unknown_error", "x").
            if (response.isSuccess)
                return Result.success(response.data)
            else
                return Result.failure(NetApiException(response.code ?: "unknown_error", response.message))

        } catch (e: CancellationException) {
            // This catch must stay above the Throwable catch, or cancellation would be swallowed
            // into a failed Result.
            throw e // 不可重写CancellationException
        } catch (e: Throwable) {
            return NetApiException.toResult(e)
        }
    }


    suspend fun getVideoDownloadUrl(videoId: Int, retryCount: Int, level: Int, lang: String, initPlayLang: String, defaultLang: String): Result<VideoDownloadUrlResponse> {
        try {
            val response = withContext(Dispatchers.IO) {
                // fetchDownloadUrl is itself a suspend Retrofit call; withContext only fixes the
                // dispatcher it runs on.
                service.fetchDownloadUrl(videoId, retryCount, level, lang, initPlayLang, defaultLang)
            }
            if (response.isSuccess)
                return Result.success(response.data)
            else
                return Result.failure(NetApiException(response.code ?: "unknown_error", response.message))

        } catch (e: CancellationException) {
            throw e // 不可重写CancellationException
        } catch (e: Throwable) {
            return NetApiException.toResult(e)
        }
    }

    suspend fun getVideoPlayUrl(videoId: Int, retryCount: Int, netState: Int, level: Int, lang: String, initPlayLang: String, defaultLang: String, duration: String): Result<VideoPlayUrlResponse> {
        try {
            val response = withContext(Dispatchers.IO) {
                // This value tags every monitor report below with this endpoint and the video id.
                val requestType = RequestType.VideoInfoApi("https://api-media.example/Oversea/Media/PlayUrl", videoId.toString())
                // Start time for the slow-request report, taken before the call so it includes the
                // full round trip.
                val requestTime = System.currentTimeMillis()
                // Transport errors are reported first and then rethrown, so the outer catch still
                // turns them into a failed Result.
                val response = try {
                    service.fetchPlayUrl("https://api-media.example/Oversea/Media/PlayUrl", videoId, retryCount, netState, level, lang, initPlayLang, defaultLang, duration)
                } catch (ex: Throwable) {
                    val message = ex.message ?: ""
                    RequestReportMonitor.reportFailure(requestType, message)
                    throw ex
                }
                return@withContext try {
                    if (response.isSuccess) {
                        // A successful response served from local cache is still reported to the
                        // monitor as a failure, and no timing is reported for it.
                        if (response.isCacheData) {
                            var msg = ""
                            val lastErrorMessage = if (TextUtils.isEmpty(msg)) "" else {
                                val extra = CacheClient.getInstance().getExtra(msg) ?: "使用本地缓存错误未知"
                                CacheClient.getInstance().putExtra(msg, "")
                                extra
                            }
                            msg = lastErrorMessage
                            RequestReportMonitor.reportFailure(requestType, msg)
                        } else {
                            //计算请求耗时
                            val requestCostTime = System.currentTimeMillis() - requestTime
                            //上报请求耗时
                            RequestReportMonitor.reportRequestSlow(requestType, requestCostTime)
                        }
                    } else {
                        // A server-side failure is reported with its message and code, but the
                        // response is still returned and mapped to a failed Result further down.
                        RequestReportMonitor.reportFailure(requestType, response.message, response.code)
                    }
                    response
                } catch (ex: Throwable) {
                    // An exception thrown while reporting is itself reported, then rethrown to the
                    // outer catch.
                    RequestReportMonitor.reportFailure(requestType, ex.message ?: "")
                    throw ex
                }

            }
            // Only the returned response reaches this mapping; monitor reporting has already
            // happened inside the IO block.
            if (response.isSuccess)
                return Result.success(response.data)
            else
                return Result.failure(NetApiException(response.code ?: "unknown_error", response.message))

        } catch (e: CancellationException) {
            throw e // 不可重写CancellationException
        } catch (e: Throwable) {
            return NetApiException.toResult(e)
        }
    }

    interface Service {


        ///专辑信息
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun fetchAlbumDetailPage(
                @Url url: String,
                @Query("topicID") topicID: Int,
                @Query("initPlayLang") lang: String
        ): Observable<BaseResponse<VideoAlbumDetailPageResponse>>


        ////视频下载URL
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("https://api-media.example/Oversea/Media/DownloadUrl")
        suspend fun fetchDownloadUrl(
                @Query("videoID") videoID: Int,
                @Query("retryCount") retryCount: Int,
                @Query("level") level: Int,
                @Query("lang") lang: String,
                @Query("initPlayLang") initPlayLang: String,
                @Query("defaultLang") defaultLang: String
        ): BaseResponse<VideoDownloadUrlResponse>


        ///视频播放地址
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        suspend fun fetchPlayUrl(
                @Url url: String,
                @Query("videoID") videoID: Int,
                @Query("retryCount") retryCount: Int,
                @Query("netState") netState: Int,
                @Query("level") level: Int,
                @Query("lang") lang: String,
                @Query("initPlayLang") initPlayLang: String,
                @Query("defaultLang") defaultLang: String,
                @Query("Duration") duration: String
        ): BaseResponse<VideoPlayUrlResponse>


        companion object {
            // The service is built from BBNetwork's default instance, so it uses whatever client
            // configuration that instance holds.
            fun create(): Service {
                return BBNetwork.getDefault().create(Service::class.java)
            }
        }
    }
}
