package com.jalnoren.color.net.interceptor;

import android.text.TextUtils;

import com.jalnoren.color.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.color.net.cache.KidsNetCacheUtil;
import com.jalnoren.color.net.cache.RequestKeyBuilder;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Desc 添加接口缓存的请求和响应头
 */
public class SpecialCacheHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The key is derived from the request itself, so the same request reads and writes the
        // same stored sign.
        String key = RequestKeyBuilder.create().setRequest(request).build();
        if (TextUtils.isEmpty(key)) {
            //key生成失败，不在进行缓存
            return chain.proceed(request);
        }
        //查找已保存的sign
        String cacheSign = KidsNetCacheUtil.getInstance().getSign(key);
        //不论接口缓存开关是否打开，都需要移除请求头中的Pragma
        Request.Builder builder = request.newBuilder().removeHeader("Pragma");
        // A sign is sent only when both hold; with caching off, a stored sign still exists but is
        // not sent.
        if (!TextUtils.isEmpty(cacheSign) && ConfigInitHelper.getInstance().getDevelopConfig().isApiCacheEnable()) {
            builder.header("Client_Cache_Sign", cacheSign);
        }
        Response response = chain.proceed(builder.build());
        //响应需要缓存且未使用缓存时保存sign
        Headers headers = response.headers();
        // parseBoolean gives false for a missing header, so a response without these headers never
        // saves a sign.
        boolean isCache = Boolean.parseBoolean(headers.get("Client_Cache"));
        boolean isCacheUse = Boolean.parseBoolean(headers.get("Client_Cache_Use"));
        // For example, Client_Cache=true with Client_Cache_Use=false saves the new sign, while
        // Client_Cache_Use=true keeps the stored one.
        if (isCache && !isCacheUse) {
            // The header may be absent even when the flags above are set, and its value is passed
            // to saveSign as it is.
            cacheSign = headers.get("Client_Cache_Sign");
            KidsNetCacheUtil.getInstance().saveSign(key, cacheSign);
            KidsLogUtil.debug(KidsLogTag.Network, "【保存Sign】key=%s, sign=%s", key, cacheSign);
        }
        return response;
    }

}
