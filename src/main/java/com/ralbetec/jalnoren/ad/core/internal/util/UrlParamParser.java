package com.ralbetec.jalnoren.ad.core.internal.util;

import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Reads query parameters of a link.
 */
public class UrlParamParser {

    /**
     * @return the link's query parameters whose names are in keys (empty when none or the link
     * cannot be read)
     */
    public static Map<String, String> parseUrlParamsWithFilter(String url, Set<String> keys) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(url) || keys == null || keys.isEmpty()) {
            return result;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                String value = uri.getQueryParameter(name);
                if (keys.contains(name) && value != null) {
                    result.put(name, value);
                }
            }
        } catch (Exception e) {
            LogUtil.e(() -> "parseUrlParamsWithFilter " + url, e);
        }
        return result;
    }
}
