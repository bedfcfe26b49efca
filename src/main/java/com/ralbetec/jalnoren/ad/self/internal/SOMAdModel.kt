/*
 * Sends GET requests to whole URLs given by the caller, one for ad views and one for ad clicks,
 * through a Retrofit service built on first use. The service uses a cloned OkHttp builder when one
 * is available, or else a new one. If creating it throws, a base URL is set on the shared network
 * instance and creation is tried once more.
 */
package com.ralbetec.jalnoren.ad.self.internal

import io.reactivex.Observable

import com.ralbetec.jalnoren.network.BBNetwork

import okhttp3.OkHttpClient
import okhttp3.OkHttpClientByCloned

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

class SOMAdModel {

    /**
     * With Kotlin's default lazy, if the retry also throws, the exception reaches the caller and
     * the next access runs this block again.
     */
    private val ownAdModelService: OwnAdModelService by lazy {
        try {
            val clientBuilder = OkHttpClientByCloned.getBuilder() ?: OkHttpClient.Builder()
            BBNetwork.getDefault().createService(OwnAdModelService::class.java, clientBuilder.build())
        } catch (e: Exception) {
            // Set a base URL and retry creating the service
            BBNetwork.getDefault().setBaseUrl("http://api.adserver.example")
            val clientBuilder = OkHttpClientByCloned.getBuilder() ?: OkHttpClient.Builder()
            BBNetwork.getDefault().createService(OwnAdModelService::class.java, clientBuilder.build())
        }
    }

    interface OwnAdModelService {

        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader")
        fun getOwnAdView(@Url url: String?): Observable<String>

        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.ad.strategy.server.base.AdHeader")
        fun getOwnAdClick(@Url url: String?): Observable<String>
    }


    fun getOwnAdClick(url: String?): Observable<String> {
        return ownAdModelService.getOwnAdClick(url)
    }

    fun getOwnAdView(url: String?): Observable<String> {
        return ownAdModelService.getOwnAdView(url)
    }
}
