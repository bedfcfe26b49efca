/*
 * Declares the same four endpoints as RequestService, method for method, with the same URL, header
 * and body parameters and the same Observable of a String response. The only difference is that
 * the fixed dynamic-header value names PackageBusinessAesHeaderV2, so callers pick one interface
 * or the other by which of the two header values they want sent with every request.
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

public interface RequestServiceV2 {

    @Headers({"dynamic-header:com.ralbetec.android.protocolagent.implementation.base.network.PackageBusinessAesHeaderV2"})
    @GET
    Observable<Response<String>> getWithHeader(@Url String url, @Header("bb-static-header") String staticHeaderValue);

    @Headers({"dynamic-header:com.ralbetec.android.protocolagent.implementation.base.network.PackageBusinessAesHeaderV2"})
    @POST
    Observable<Response<String>> postString(@Url String url, @Header("bb-static-header") String staticHeaderValue, @Body String jsonBody);

    @Headers({"dynamic-header:com.ralbetec.android.protocolagent.implementation.base.network.PackageBusinessAesHeaderV2"})
    @POST
    Observable<Response<String>> postBody(@Url String url, @Body RequestBody body);

    /**
     * Each map entry becomes one request header, and Retrofit rejects a null map at call time.
     */
    @Headers({"dynamic-header:com.ralbetec.android.protocolagent.implementation.base.network.PackageBusinessAesHeaderV2"})
    @POST
    Observable<Response<String>> postWithHeaders(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

}
