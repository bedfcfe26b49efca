/*
 * Fills in shared request headers for every outgoing OkHttp call and records the server date from
 * each response. A dynamic parameter object tied to the request may first rewrite it. The rebuilt
 * request then gets any extra headers, a normalised gzip Content-Encoding, a default Content-Type,
 * the time-zone offset and the language. It also gets a User-Agent when it has none, taken from
 * the WebView default and cached in memory and in the "uid" preferences store for up to a day.
 */
package com.ralbetec.jalnoren.network.interceptor;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.network.IDynamicParam;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ResponseGenerator;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * description：通用Header拦截器
 */

public class CommonHeaderInterceptor implements Interceptor {

    /**
     * Entries are copied onto each request with header(), so they replace any same-named header
     * already present.
     */
    private Map extraHeaders = new HashMap();

    private volatile String userAgent = "";
    private volatile long uaTimestamp;
    private final Object uaLock = new Object();
    /**
     * Reads the in-memory value first, then the stored value. A stored value whose timestamp is a
     * day old or more (86,400,000 ms) is dropped, rebuilt from WebSettings under uaLock, and saved
     * with the current time. If that lookup throws, the error is swallowed and an empty string is
     * returned.
     */
    private String getUserAgent() {
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = SpUtil.getInstance("uid").getString("sp_key_head_ua", "");
            uaTimestamp = SpUtil.getInstance("uid").getLong("sp_key_head_ua_ut", 0);
            // 缓存的UA超过一天则重新获取（时间戳为毫秒）
            if (System.currentTimeMillis() - uaTimestamp >= 60 * 60 * 24 * 1000L) {
                userAgent = "";
                uaTimestamp = 0;
            }
            if (TextUtils.isEmpty(userAgent)) {
                synchronized (uaLock) {
                    if (TextUtils.isEmpty(userAgent)) {
                        try {
                            String ua = WebSettings.getDefaultUserAgent(BBModuleManager.getContext());
                            userAgent = ua == null ? "" : ua;
                            uaTimestamp = System.currentTimeMillis();
                            SpUtil.getInstance("uid").putString("sp_key_head_ua", userAgent);
                            SpUtil.getInstance("uid").putLong("sp_key_head_ua_ut", uaTimestamp);
                        } catch (Throwable t) {
                        }
                    }
                }
            }

        }
        return userAgent;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        IDynamicParam dynamicParam = Header.getDynamicParam(req);
        if (dynamicParam != null) {
            req = dynamicParam.getHeaderStr(req);
        }

        Request.Builder builder = req.newBuilder();
        builder.method(req.method(), req.body());

            if (extraHeaders.size() > 0) {
            Iterator it = extraHeaders.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                builder.header((String) entry.getKey(), (String) entry.getValue());
            }
        }

        String contentEncoding = req.header("Content-Encoding");
        // Rewrites the value as lowercase "gzip" when the caller set it in any casing and the
        // request has a body.
        if (req.body() != null && !TextUtils.isEmpty(contentEncoding) && "gzip".equalsIgnoreCase(contentEncoding)) {
            builder.header("Content-Encoding", "gzip");
        }

        if (TextUtils.isEmpty(req.header("Content-Type"))) {
            builder.header("Content-Type", "application/octet-stream");
        }

        // Raw offset in seconds, ignoring daylight saving; for UTC+8 it is 28800000 / 1000 =
        // 28800.
        builder.header("Accept-TimeZone", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        String language = LanguageUtil.getLanguage();
        if (!TextUtils.isEmpty(language)) {
            builder.header("Accept-Language", language);
        }

        try {
            if (TextUtils.isEmpty(req.header("User-Agent"))) {
                builder.header("User-Agent", getUserAgent());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        Response response = chain.proceed(builder.build());
        ResponseGenerator.updateServerDate(response);
        return response;
    }

    public static class Builder {
    }


}
