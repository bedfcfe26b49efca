/*
 * Calls two vendor endpoints through a Retrofit service built from BBNetwork. One POSTs an email
 * to learn that account's domain; the other GETs the general domain suffix. Both read the current
 * suffix from the DynamicHostDepository singleton to send with the request, and they write the
 * answer back through setSuffix before invoking the callback. Responses pass through
 * Transformer.ioToMain before reaching the observer. An error, or a body whose data is not a
 * JsonObject, yields a null callback.
 */
package com.ralbetec.jalnoren.recommend.overseas.dynamichost

import com.google.gson.JsonObject
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseObserver
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.network.Transformer
import com.ralbetec.jalnoren.network.bean.ErrorEntity
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

class DynamicHostModel {
    companion object {
        private const val URL_EMAIL_BASE_DOMAIN = "https://udb.vendor.example/OAuthApi/Domain"
        private const val URL_GET_SUFFIX = "https://areadataapi.vendor.example/AreaData/Domain"
    }

    private val apiService by lazy {
        BBNetwork
            .getDefault()
            .create(ApiService::class.java)
    }

    interface ApiService {
        @Headers(
            "dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"
        )
        @GET
        fun queryDomain(
            @Url url: String,
            @Query("domain") domain: String
        ): Observable<BaseResponse<JsonObject>>

        @Headers(
            "dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"
        )
        @POST
        fun postDomain(
            @Url url: String,
            @Body body: JsonObject
        ): Observable<BaseResponse<JsonObject>>
    }


    fun getOriginalDomainByEmail(email: String, callback: (String?) -> Unit) {
        val domainSuffix = DynamicHostDepository.getInstance().domainSuffix
        val jsonObject = JsonObject()
        // An empty current suffix is left out of the body rather than sent as an empty string;
        // with suffix ab the body is {domain:"ab", accountType:1, accountValue:email}.
        val suffix = domainSuffix.takeIf { it.isNotEmpty() }
        suffix?.let { jsonObject.addProperty("domain", it) }
        jsonObject.addProperty("accountType", 1)
        jsonObject.addProperty("accountValue", email)
        apiService.postDomain(URL_EMAIL_BASE_DOMAIN, jsonObject)
            .compose(Transformer.ioToMain())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onData(baseResponse: BaseResponse<*>) {
                    val data =
                        baseResponse.data as? JsonObject
                    if (data != null) {
                        // This reply field is lower-case domain, unlike the capitalised Domain
                        // read in requestDomainSuffix.
                        val originalDomain = data["domain"].asString
                        DynamicHostDepository.getInstance().setSuffix(originalDomain)
                        callback(originalDomain)
                    } else {
                        callback(null)
                    }
                }

                override fun onError(err: ErrorEntity) {
                    callback(null)
                }

                // No step runs after either outcome.
                override fun onAfter() {}
            })
    }

    fun requestDomainSuffix(callback: (String?) -> Unit) {
        val localSuffix = DynamicHostDepository.getInstance().domainSuffix
        // Sends the current suffix as the domain query, which is an empty string when nothing has
        // been stored yet.
        apiService.queryDomain(URL_GET_SUFFIX, localSuffix)
            .compose(Transformer.ioToMain())
            .subscribe(object : BaseObserver<JsonObject>() {
                override fun onData(baseResponse: BaseResponse<*>) {
                    val data =
                        baseResponse.data as? JsonObject
                    if (data != null) {
                        val jsonData: JsonObject = data
                        // Whatever string comes back, even an empty one, replaces the current
                        // suffix and is persisted.
                        val domain = jsonData["Domain"].asString
                        DynamicHostDepository.getInstance().setSuffix(domain)
                        callback(domain)
                    } else {
                        callback.invoke(null)
                    }
                }

                override fun onError(err: ErrorEntity) {
                    callback.invoke(null)
                }

                override fun onAfter() {}
            })
    }

}
