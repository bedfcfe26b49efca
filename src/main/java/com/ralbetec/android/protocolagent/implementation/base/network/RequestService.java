/*
 * Declares Retrofit endpoints that each take a full or relative URL per call and emit the whole
 * HTTP response, with status and headers, and the body read as a String, through an RxJava
 * Observable. Every method adds a fixed dynamic-header header whose value is the class name
 * PackageBusinessAesHeader. The two String-based methods also send a bb-static-header value, and
 * the POST methods send either a String body or a prebuilt RequestBody.
 */
package com.ralbetec.android.protocolagent.implementation.base.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 网络请求
 */
public interface RequestService {

    @Headers({"dynamic-header:com.ralbetec.android.protocolagent.implementation.base.network.PackageBusinessAesHeader"})
    @GET
    Observable<Response<String>> getWithHeader(@Url String url, @Header("bb-static-header") String staticHeaderValue);

    @Headers({"dynamic-header:com.ralbetec.android.protocolagent.implementation.base.network.PackageBusinessAesHeader"})
    @POST
    Observable<Response<String>> postString(@Url String url, @Header("bb-static-header") String staticHeaderValue, @Body String jsonBody);

    @Headers({"dynamic-header:com.ralbetec.android.protocolagent.implementation.base.network.PackageBusinessAesHeader"})
    @POST
    Observable<Response<String>> postBody(@Url String url, @Body RequestBody body);

    /**
     * Each map entry becomes one request header, added next to the fixed dynamic-header, and
     * Retrofit rejects a null map at call time.
     */
    @Headers({"dynamic-header:com.ralbetec.android.protocolagent.implementation.base.network.PackageBusinessAesHeader"})
    @POST
    Observable<Response<String>> postWithHeaders(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);
}
