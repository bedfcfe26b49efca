/*
 * Attaches a stored cache signature to requests and saves new signatures the server returns. Each
 * request gets a key built from its URL without the query, plus either its POST body or its GET
 * parameters in TreeMap order, passed through CacheClient.getCacheKey. The sign stored under that
 * key is sent as Client_Cache_Sign. When the response marks Client_Cache true, its
 * Client_Cache_Sign is stored back under the same key.
 */
package com.ralbetec.jalnoren.network.interceptor;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.network.CacheClient;
import com.ralbetec.jalnoren.network.IDynamicParam;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * description： 缓存Header添加拦截器
 */

public class SpecialCacheHeaderInterceptor implements Interceptor {
    private String buildCacheKey(Request request) {
        StringBuilder builder = new StringBuilder();
        try {
            final String url = request.url().toString();
            if (url.contains("?")) {
                builder.append(url.substring(0, url.indexOf("?")));
            } else {
                builder.append(url);
            }
            if ("POST".equalsIgnoreCase(request.method())) {
                final String body = buildBodyKey(request);
                if (!TextUtils.isEmpty(body)) {
                    builder.append("/");
                }
                builder.append(body);
            } else if ("GET".equalsIgnoreCase(request.method())) {
                final Set<String> paramNames = request.url().queryParameterNames();
                final TreeMap<String, String> paramEncodes = Utils.createNaturalOrderTreeMap();
                for (String key : paramNames) {
                    if (Utils.isSecurityField(key)) {
                        continue;
                    }
                    paramEncodes.put(key, request.url().queryParameter(key));
                }
                if (!paramEncodes.isEmpty()) {
                    builder.append("/");
                    builder.append(paramEncodes);
                }
            }
            String key = builder.toString();
            key = CacheClient.getInstance().getCacheKey(key);
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Form bodies contribute only their decoded values, each followed by a slash, so values 1 and
     * a+b give 1/a b/; field names are not included. Other bodies are read as a string, using the
     * encryption type and key of the request's dynamic parameter when one exists, else nulls.
     */
    private String buildBodyKey(Request request) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody formBody = (FormBody) body;
            for (int i = 0; i < formBody.size(); i++) {
                sb.append(URLDecoder.decode(formBody.encodedValue(i), "UTF-8"));
                sb.append("/");
            }
        } else {
            IDynamicParam dynamicParam = Header.getDynamicParam(request);
            boolean isWX = dynamicParam == null;
            String bodyStr = Header.getBodyString(request,
                    isWX ? null : dynamicParam.getEncryptType(),
                    isWX ? null : dynamicParam.getXXteaKey(),
                    false);
            sb.append(bodyStr);
        }
        return sb.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final String key = buildCacheKey(request);
        L.debugFormat("bbnetwork", "SpecialCacheHeaderInterceptor cache key=" + key);
        if (TextUtils.isEmpty(key)) {
            return chain.proceed(request);
        }
        String signKey = CacheClient.getInstance().getSignOf(key);
        final Request.Builder builder = request.newBuilder();
        builder.removeHeader("Pragma");
        if (!TextUtils.isEmpty(signKey)) {
            builder.header("Client_Cache_Sign", signKey);
        }
        Response response = chain.proceed(builder.build());
        Headers headers = response.headers();
        // The sign is saved only when Client_Cache parses as true, in any casing. A missing sign
        // header keeps the sign stored before.
        final boolean cache = Boolean.parseBoolean(headers.get("Client_Cache"));
        if (cache) {
            signKey = headers.get("Client_Cache_Sign");
            CacheClient.getInstance().putSign(key, signKey);
        }
        return response;
    }
}
