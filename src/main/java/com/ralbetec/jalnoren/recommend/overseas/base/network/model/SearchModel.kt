/*
 * Wraps four search endpoints on a Retrofit interface in suspend functions that each return a
 * Kotlin Result. Every public method switches to the IO dispatcher, builds the request URL, waits
 * for the first emission of the Rx Observable, then maps a successful BaseResponse to
 * Result.success and any other response to a failed NetApiException. Thrown errors become failed
 * Results through NetApiException.toResult, except coroutine cancellation, which is rethrown. Only
 * the recommend-page call goes through the caching Transformer; the others always hit the network.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.model

import com.google.gson.reflect.TypeToken
import com.ralbetec.android.business2.busnetwork.ktcoroutines.NetApiException
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.Transformer
import com.ralbetec.jalnoren.network.cache.model.CacheMode
import com.ralbetec.jalnoren.network.util.CacheKeyGenerator
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.PageResponse
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.SearchMediaResponse
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.SearchPackageGameResponse
import io.reactivex.Observable
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * 网络模块
 *
 */
class SearchModel {

    interface Service {
        companion object {
            /**
             * Builds the Retrofit proxy from the shared default BBNetwork instance, so all methods
             * here use its client configuration.
             */
            fun createService(): Service =
                BBNetwork.getDefault().create(
                    Service::class.java
                )
        }

        /**
         * 搜索主页
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun getRecommendPageData(
            @Url url: String,
            @Query("pageIndex") pageIndex: Int,
            @Query("pageSize") pageSize: Int,
            @Query("resourceTypeCode") resourceTypeCode: String = BBPackManager.getSingleton().getResourceType(),
            @Query("geVerID") geVerID: Int = 1000000,
            @Query("geUnity2D") geUnity2D: Int = 1000000,
            @Query("geUnity3D") geUnity3D: Int = 1000000
        ): Observable<BaseResponse<PageResponse>>

        /**
         * 通过关键字搜索（搜索关联词）
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun searchPackageMeaningWord(
            @Url url: String,
            @Query("keyword") name: String,
            @Query("resourceTypeCode") resourceTypeCode: String = BBPackManager.getSingleton().getResourceType(),
            @Query("geVerID") geVerID: Int = 1000000,
            @Query("geUnity2D") geUnity2D: Int = 1000000,
            @Query("geUnity3D") geUnity3D: Int = 1000000
        ): Observable<BaseResponse<SearchPackageGameResponse>>

        /**
         * 通过名称搜索相关专辑
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun searchMedia(
            @Url url: String,
            @Query("name") name: String,
            @Query("pageIndex") pageIndex: Int,
            @Query("pageSize") pageSize: Int,
            @Query("topicPageSize") topicPageSize: Int
        ): Observable<BaseResponse<SearchMediaResponse>>

        /**
         * 通过名称搜索相关游戏
         */
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun getResultPagePackageGameData(
            @Url url: String,
            @Query("name") name: String,
            @Query("pageIndex") pageIndex: Int,
            @Query("pageSize") pageSize: Int,
            @Query("resourceTypeCode") resourceTypeCode: String = BBPackManager.getSingleton().getResourceType(),
            @Query("geVerID") geVerID: Int = 1000000,
            @Query("geUnity2D") geUnity2D: Int = 1000000,
            @Query("geUnity3D") geUnity3D: Int = 1000000
        ): Observable<BaseResponse<SearchPackageGameResponse>>
    }
    /**
     * Created on first access only; lazy's default mode synchronizes that first creation, so every
     * caller shares one Service.
     */
    private val service by lazy { Service.createService() }

    /**
     * Cached fetch of one page of the search home screen; a cache hit or a network response both
     * pass through the same success check below.
     */
    suspend fun getRecommendPageData(
        pageIndex: Int,
        pageSize: Int
    ): Result<PageResponse> = try {
        val result = withContext(Dispatchers.IO) {
            val apiUrl: String = "https://api.example/Oversea/Search/GetRecommendPage"
            //加入语言参数以区分不同语言的缓存
            val params = TreeMap<String, String>().apply {
                // 加入语言参数，用于区分不同语言的缓存
                put("AppLanguage", BaseApp.language)

                // 加入页码参数
                put("pageIndex", pageIndex.toString())
            }

            // The key covers the URL, language and page index but not pageSize, so two calls that
            // differ only in pageSize share one cache entry.
            val cacheKey = CacheKeyGenerator.generateFromMap(apiUrl,params)

            // resourceTypeCode and the ge* query values are Kotlin default arguments, filled in by
            // the caller at each call, so the resource type is read from the BBPackManager
            // singleton on every request.
            service.getRecommendPageData(
                apiUrl, pageIndex,
                pageSize
            ).compose(
                Transformer.cacheWithDefaultTime(
                    CacheMode.SPECIALCACHE,
                    cacheKey,
                    object : TypeToken<BaseResponse<PageResponse>>(){}.type
                )
            ).awaitFirst()
        }

        if (result.isSuccess()) {
            Result.success(result.data)
        } else {
            Result.failure(
                NetApiException(
                    code = result.code ?: "unknown_error",
                    message = result.message
                )
            )
        }
    } catch (e: CancellationException) {
        // CancellationException must pass through unchanged; the broader Throwable catch below
        // would otherwise turn a cancelled coroutine into an ordinary failure and break structured
        // cancellation.
        throw e
    } catch (e: Throwable) {
        NetApiException.toResult(e)
    }

    suspend fun getResultPageMediaAlbumData(
        name: String,
        pageIndex: Int,
        pageSize: Int
    ): Result<SearchMediaResponse> = try {
        val result = withContext(Dispatchers.IO) {
            val apiUrl: String = "https://api.example/Oversea/Media/SearchMediaTopic"
            // Uses the topic endpoint and sends topicPageSize as 0, reusing the same searchMedia
            // declaration as getResultPageMediaData with a different URL.
            service.searchMedia(apiUrl, name, pageIndex, pageSize, 0).awaitFirst()
        }

        if (result.isSuccess()) {
            Result.success(result.data)
        } else {
            Result.failure(
                NetApiException(
                    code = result.code ?: "unknown_error",
                    message = result.message
                )
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        NetApiException.toResult(e)
    }

    suspend fun getResultPageMediaData(
        name: String,
        pageIndex: Int,
        pageSize: Int,
        topicPageSize: Int
    ): Result<SearchMediaResponse> = try {
        val result = withContext(Dispatchers.IO) {
            val apiUrl: String = "https://api.example/Oversea/Media/SearchMedia"
            // Unlike the album search, the caller chooses topicPageSize here, so one response can
            // carry both media and topic pages.
            service.searchMedia(apiUrl, name, pageIndex, pageSize, topicPageSize).awaitFirst()
        }

        if (result.isSuccess()) {
            Result.success(result.data)
        } else {
            Result.failure(
                NetApiException(
                    code = result.code ?: "unknown_error",
                    message = result.message
                )
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        NetApiException.toResult(e)
    }

    suspend fun getResultPagePackageGameData(
        name: String,
        pageIndex: Int,
        pageSize: Int
    ): Result<SearchPackageGameResponse> = try {
        val result = withContext(Dispatchers.IO) {
            val apiUrl: String = "https://api.example/Oversea/Package/SearchPackage"
            // The name parameter is sent as the "name" query, with the same resource-type and ge*
            // defaults as the recommend page.
            service.getResultPagePackageGameData(apiUrl, name, pageIndex, pageSize).awaitFirst()
        }

        if (result.isSuccess()) {
            Result.success(result.data)
        } else {
            Result.failure(
                NetApiException(
                    code = result.code ?: "unknown_error",
                    message = result.message
                )
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        NetApiException.toResult(e)
    }

    /**
     * Looks up associated words for a keyword as it is typed; the argument is sent under the
     * "keyword" query even though the parameter is called name.
     */
    suspend fun searchPackageMeaningWord(
        name: String
    ): Result<SearchPackageGameResponse> = try {
        val result = withContext(Dispatchers.IO) {
            val apiUrl: String = "https://api.example/Oversea/Search/SearchPackageMeaningWord"
            // No pagination or cache applies, so each call returns the server's full association
            // list for that keyword.
            service.searchPackageMeaningWord(apiUrl, name).awaitFirst()
        }

        if (result.isSuccess()) {
            Result.success(result.data)
        } else {
            Result.failure(
                NetApiException(
                    code = result.code ?: "unknown_error",
                    message = result.message
                )
            )
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        NetApiException.toResult(e)
    }
}
