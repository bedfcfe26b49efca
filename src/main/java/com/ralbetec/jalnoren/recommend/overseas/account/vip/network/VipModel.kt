/*
 * Fetches the VIP super and single-product packages with their pay channels over Retrofit and
 * wraps the outcome in a Kotlin Result. The request runs on the IO dispatcher as an RxJava
 * Observable, passes through the cache transformer in NO_CACHE mode, and is then awaited as a
 * coroutine. A non-success response becomes a NetApiException failure, other throwables go through
 * NetApiException.toResult, and cancellation is rethrown.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.network

import com.ralbetec.android.account.base.BBAccountCenter
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean
import com.ralbetec.android.business2.busnetwork.ktcoroutines.NetApiException
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.Transformer
import com.ralbetec.jalnoren.network.cache.model.CacheMode
import com.ralbetec.jalnoren.network.util.CacheKeyGenerator
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import java.util.TreeMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.Url

class VipModel {
    /** 懒初始化：第一次真正调用时才创建 Retrofit 代理对象 */
    private val serviceLazy = lazy { Service.createApi() }
    /**
     * Kotlin's default lazy mode is synchronized, so concurrent first calls share one Service.
     */
    private fun getService(): Service = serviceLazy.value

    /**
     * 获取Vip超级套餐和单品套餐
     *
     * @param isIncludeRights 是否查询会员权益
     */
    suspend fun getVipSuperAndProductPackage(isIncludeRights: Int): Result<VipPackageAndPayChannelListBean?> {
        return try {
            val data = withContext(Dispatchers.IO) {
                // A TreeMap keeps the keys sorted, which keeps the generated cache key independent
                // of insertion order.
                val params = TreeMap<String, String>()
                params["isIncludeRights"] = isIncludeRights.toString()
                // This full URL is both the request address passed to @Url and the base of the
                // cache key.
                val cacheKey = BBAccountCenter.getInstance().getBaseUrl() + "VipApi/GetVipSuperAndProductPackage"
                val key = CacheKeyGenerator.generateFromMap(cacheKey, params)
                // Keeps the full generic response type at runtime, where erasure would otherwise
                // drop it, so it can be passed on with the key.
                val type = object :
                    TypeToken<BaseResponse<VipPackageAndPayChannelListBean?>?>() {}.getType()
                // awaitFirst suspends until the first emission; an Observable that completes empty
                // throws, and that lands in the Throwable branch.
                getService().fetchPackageList(cacheKey, isIncludeRights)
                    .compose<BaseResponse<VipPackageAndPayChannelListBean?>>(
                        Transformer.cacheWithDefaultTime<BaseResponse<VipPackageAndPayChannelListBean?>>(
                            CacheMode.NO_CACHE,
                            key,
                            type
                        ) as ObservableTransformer<BaseResponse<VipPackageAndPayChannelListBean?>, BaseResponse<VipPackageAndPayChannelListBean?>>
                    )
                    .awaitFirst()
            }
            if (data.isSuccess()) {
                Result.success(data.data)
            } else {
                // A null code falls back to "unknown_error".
                Result.failure(
                    NetApiException(
                        data.getCode() ?: "unknown_error",
                        data.message
                    )
                )
            }
        } catch (e: CancellationException) {
            // Must come before the Throwable catch, so that cancellation propagates instead of
            // becoming a failed Result.
            throw e
        } catch (t: Throwable) {
            NetApiException.toResult(t)
        }
    }

    interface Service {
        companion object {
            fun createApi(): Service {
                return BBNetwork.getDefault().create<Service>(Service::class.java)
            }
        }
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @GET
        fun fetchPackageList(
            @Url url: String,
            @Query("isIncludeRights") isIncludeRights: Int
        ): Observable<BaseResponse<VipPackageAndPayChannelListBean?>>
    }
}
