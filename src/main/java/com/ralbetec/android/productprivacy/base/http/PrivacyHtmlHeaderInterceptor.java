/*
 * Rewrites outgoing requests whose dynamic-header matches the HTML header class so that they carry
 * a text/html Content-Type and an identity Accept-Encoding. Every other request passes through
 * unchanged.
 */
package com.ralbetec.android.productprivacy.base.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PrivacyHtmlHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String dynamicHeader = originalRequest.header("dynamic-header");
        // The test runs in reverse: the header value must be a substring of this fixed literal. So
        // both the full "dynamic-header:..." form and the bare class name match.
        if (dynamicHeader != null
                && "dynamic-header:com.ralbetec.android.productprivacy.base.http.header.PrivacyHtmlXXTeaHeader".contains(dynamicHeader)) {
            Request.Builder builder = originalRequest.newBuilder();
            //设置Content-Type请求类型为text/html
            builder.addHeader("Content-Type", "text/html");
            // addHeader appends rather than replaces, so any Content-Type or Accept-Encoding
            // already on the request stays alongside these.
            builder.addHeader("Accept-Encoding", "identity");

            try {
                Request request = builder.build();
                Response response = chain.proceed(request);
                return response.newBuilder().build();
            } catch (Exception e) {
                // If building or sending the rewritten request throws, the untouched original
                // request is sent instead.
                return chain.proceed(originalRequest);
            }
        } else {
            return chain.proceed(originalRequest);
        }
    }
}
