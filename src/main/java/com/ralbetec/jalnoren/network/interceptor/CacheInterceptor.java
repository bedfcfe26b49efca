/*
 * Passes the request through unchanged and edits only the response headers, so OkHttp's response
 * cache keeps the answer for cacheTime seconds.
 */
package com.ralbetec.jalnoren.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络拦截器：服务端未给出缓存策略时，让 OkHttp 按配置的时间（秒）缓存响应
 */
public class CacheInterceptor implements Interceptor {
    private final long cacheTime;

    public CacheInterceptor(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // 配置的时间不大于0时保留服务端的缓存头
        if (cacheTime <= 0 || response.header("Cache-Control") != null) {
            return response;
        }
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + cacheTime)
                .build();
    }
}
