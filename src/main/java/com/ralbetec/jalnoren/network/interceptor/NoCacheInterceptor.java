/*
 * Keeps every call out of the HTTP cache: the request asks for a fresh answer, and its response is
 * marked so it is never stored.
 */
package com.ralbetec.jalnoren.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络拦截器：请求与响应都不走HTTP缓存
 */
public class NoCacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request().newBuilder()
                .header("Cache-Control", "no-cache")
                .build());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "no-store")
                .build();
    }
}
