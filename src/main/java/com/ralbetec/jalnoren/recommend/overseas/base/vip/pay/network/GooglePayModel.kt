/*
 * Sends a Google payment receipt to the server. submitGoogleReceipt puts the verify token and
 * receipt data into a JSON body and posts it through a Retrofit Service built from the shared
 * BBNetwork client. The result is an RxJava Observable that the caller subscribes to in order to
 * get the server's BaseResponse.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay.network

import com.google.gson.JsonObject
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

class GooglePayModel {
    interface Service {
        /**
         * 提交谷歌支付票据
         */
        @Headers(
            "dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader"
        )
        @POST
        fun postRequest(@Url url: String, @Body request: JsonObject): Observable<BaseResponse<JsonObject>>

        companion object {
            fun createService(): Service {
                return BBNetwork.getDefault().create(Service::class.java)
            }
        }
    }

    /**
     * The service is created on the first submitGoogleReceipt call, not when the model is
     * constructed, and is then reused by later calls.
     */
    private val serviceLazy = lazy { Service.createService() }
    private val service by serviceLazy

    /**
     * 提交谷歌支付票据
     */
    fun submitGoogleReceipt(
        verifyToken: String,
        receiptData: String
    ): Observable<BaseResponse<JsonObject>> {
        val request = JsonObject().apply {
            addProperty("verifyToken", verifyToken)
            addProperty("receiptData", receiptData)
        }
        return service.postRequest("https://api.example/OAuthApi/BackInitGoogle", request)
    }
}
