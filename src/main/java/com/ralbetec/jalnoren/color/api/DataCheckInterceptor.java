/*
 * OkHttp interceptor that passes each request through unchanged and returns the downstream
 * response.
 */
package com.ralbetec.jalnoren.color.api;

import java.io.IOException;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DataCheckInterceptor implements Interceptor {
    private final String pageDataPath = "PageCenter/PageData";

    private static final HashSet codeSet = new HashSet<String>() {
        {
            add("20");
            add("72");
            add("29");
            add("101");
            add("102");
            add("103");
            add("42");
            add("32");
            add("53");
            add("81");
        }
    };

    @Override
    public Response intercept(Chain chain) throws IOException {
        // proceed runs the rest of the chain and the network call. An IOException from it
        // propagates to the OkHttp caller.
        Request request = chain.request();
        return chain.proceed(request);
    }
}
