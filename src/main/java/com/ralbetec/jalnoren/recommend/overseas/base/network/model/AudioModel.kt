/*
 * Fetches overseas audio album details and play URLs over Retrofit and wraps each outcome in a
 * Kotlin Result. Album details come from an RxJava Observable that passes through a cache
 * transformer and is awaited on the IO dispatcher; play URLs come from a suspend Retrofit call
 * with no caching. Both methods turn a non-success response into a NetApiException failure,
 * rethrow coroutine cancellation, and turn any other thrown error into a result through
 * NetApiException.toResult.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.network.model

import com.google.gson.reflect.TypeToken
import com.ralbetec.android.business2.busnetwork.ktcoroutines.NetApiException
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.Transformer
import com.ralbetec.jalnoren.network.cache.model.CacheMode
import com.ralbetec.jalnoren.network.util.CacheKeyGenerator
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AudioAlbumDetailRes
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AudioPlayUrlRes
import io.reactivex.Observable
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/**
 * 音频专辑相关数据处理
 */
class AudioModel {
    /**
     * Built once, on the first call to either method, and then reused.
     */
    private val service by lazy { Service.createService() }

    suspend fun getAlbumDetail(albumId: String, sourceArea: String): Result<AudioAlbumDetailRes> {
        return try {
            val response = withContext(Dispatchers.IO) {
                // The key joins the endpoint URL with a TreeMap, which sorts its keys, so the same
                // albumId and sourceArea always give the same key whatever the insertion order.
                val cacheKey = CacheKeyGenerator.generateFromMap(
                    "https://api-media.example/Oversea/Audio/GetAlbumDetail",
                    TreeMap<String, String>().apply {
                        put("albumId", albumId)
                        put("sourceArea", sourceArea)
                    }
                )
                // awaitFirst suspends until the first emission, which may be the cached copy; an
                // Observable that completes empty throws, and the Throwable catch below handles
                // it.
                service.getAlbumDetail(albumId, sourceArea)
                    .compose(Transformer.cacheWithDefaultTime(CacheMode.SPECIALCACHE, cacheKey, object : TypeToken<BaseResponse<AudioAlbumDetailRes>>(){}.type))
                    .awaitFirst()
            }
            if (response.isSuccess) {
                Result.success(response.data)
            } else {
                // A missing code falls back to "unknown_error" so the exception always carries a
                // code.
                Result.failure(NetApiException(response.code ?: "unknown_error", response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            NetApiException.toResult(e)
        }
    }

    suspend fun getPlayUrl(audioId: Int, retryCount: Int, sourceType: Int): Result<AudioPlayUrlRes?> {
        return try {
            val response = withContext(Dispatchers.IO) {
                // This request is not cached, so every call reaches the network.
                service.getPlayUrl(audioId, retryCount, sourceType)
            }
            if (response.isSuccess) {
                Result.success(response.data)
            } else {
                // A null code falls back to "unknown_error", as in getAlbumDetail.
                val code = response.code ?: "unknown_error"
                Result.failure(NetApiException(code, response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            NetApiException.toResult(e)
        }
    }

    companion object

    private interface Service {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("https://api-media.example/Oversea/Audio/GetAlbumDetail")
        fun getAlbumDetail(
            @Query("AlbumID") albumId: String,
            @Query("SourceArea") sourceArea: String,
        ): Observable<BaseResponse<AudioAlbumDetailRes>>

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET("https://api-media.example/Oversea/Audio/PlayUrl")
        suspend fun getPlayUrl(
            @Query("AudioID") audioId: Int,
            @Query("RetryCount") retryCount: Int,
            @Query("SourceType") sourceType: Int,
        ): BaseResponse<AudioPlayUrlRes>

        companion object {
            fun createService(): Service {
                return BBNetwork.getDefault().create(Service::class.java)
            }
        }
    }
}
