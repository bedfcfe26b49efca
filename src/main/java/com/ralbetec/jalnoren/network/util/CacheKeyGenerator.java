/*
 * Builds cache keys by joining a base key and a text form of the request parameters. One trailing
 * slash is trimmed from the base, then "/" and the parameters are appended: the TreeMap's toString
 * in one method, Gson JSON of any object in the other. An empty or null base key gives "" and
 * skips the parameters.
 */
package com.ralbetec.jalnoren.network.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.GsonUtils;

import java.util.TreeMap;

/**
 * 描述：生成缓存cache key
 */
public class CacheKeyGenerator {
    private static Gson gson = GsonUtils.getGson();

    // 以参数Map的字符串形式作为缓存key后缀
    public static String generateFromMap(String cacheBaseKey, TreeMap params) {
        if (TextUtils.isEmpty(cacheBaseKey)) {
            return "";
        }
        final StringBuilder cacheKey = new StringBuilder();
        if (!cacheBaseKey.endsWith("/")) {
            cacheKey.append(cacheBaseKey);
        } else {
            cacheKey.append(cacheBaseKey);
            cacheKey.deleteCharAt(cacheKey.length() - 1);
        }

        // An empty map adds nothing, so the key is just the trimmed base, e.g. "api/list".
        if (!params.isEmpty()) {
            cacheKey.append("/").append(params);
        }

        L.d("CacheKeyGenerator", "Generate cache key=" + cacheKey.toString());
        return cacheKey.toString();
    }

    // 以对象的JSON作为缓存key后缀
    public static String generateFromObject(String cacheBaseKey, Object params) {
        if (TextUtils.isEmpty(cacheBaseKey)) {
            return "";
        }
        final StringBuilder cacheKey = new StringBuilder();
        if (!cacheBaseKey.endsWith("/")) {
            cacheKey.append(cacheBaseKey);
        } else {
            cacheKey.append(cacheBaseKey);
            cacheKey.deleteCharAt(cacheKey.length() - 1);
        }

        if (params != null) {
            // Re-fetches the shared Gson if the static field is null, so serialization never runs
            // on a null instance.
            if (gson == null) {
                gson = GsonUtils.getGson();
            }
            cacheKey.append("/").append(gson.toJson(params));
        }

        L.d("CacheKeyGenerator", "Generate cache key=" + cacheKey.toString());
        return cacheKey.toString();
    }
}
