/*
 * Parses URI parameters into maps sorted by key. When Uri finds no query but the string contains
 * '#', it falls back to a manual split.
 */
package com.jalnoren.color.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;
import java.util.TreeMap;

public class KidsUrlUtil {
    /**
     * 解析uri参数
     */
    public static TreeMap<String, String> parseQueryParams(String uriString) {
        TreeMap<String, String> params = new TreeMap<>();
        try {
            Uri uri = Uri.parse(uriString);
            // getQueryParameterNames throws for opaque URIs such as mailto:, and the catch turns
            // that into an empty map.
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames.isEmpty()) {
                if (uriString.contains("#")) {
                    return parseFragmentParams(uriString);
                }
            }
            for (String key : queryParameterNames) {
                // For a repeated key, getQueryParameter keeps the first value.
                params.put(key, uri.getQueryParameter(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private static TreeMap<String, String> parseFragmentParams(String uriString) {
        TreeMap<String, String> paramsMap = new TreeMap<>();
        if (!TextUtils.isEmpty(uriString)) {
            try {
                // Without a '?' the index throws and the map stays empty.
                String paramsStrings = uriString.split("\\?")[1];
                String[] splits = paramsStrings.split("&");
                for (String param : splits) {
                    String[] keyValue = param.split("=");
                    String key = keyValue[0];
                    if (keyValue.length > 1) {
                        // Values are decoded and keys are not; a repeated key keeps its last
                        // value, and a key without '=' maps to "".
                        paramsMap.put(key, Uri.decode(keyValue[1]));
                    } else {
                        paramsMap.put(key, "");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return paramsMap;
    }
}
