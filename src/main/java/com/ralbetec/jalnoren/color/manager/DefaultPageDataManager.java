/*
 * Looks up a local path for a resource URL by the file name at the end of the URL, using a shared
 * static map. The URL's query string is carried over to that path.
 */
package com.ralbetec.jalnoren.color.manager;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 解析成默认页面中的资源和网络和本地的映射关系
 */
public class DefaultPageDataManager {

    /**
     * Keyed by bare file name (no directory, no query), valued by a local path string; static, so
     * every caller shares it.
     */
    private static final ConcurrentHashMap pageUrlMap = new ConcurrentHashMap();

    public static String resolveUrl(String srcUrl) {
        String fileName = getFileName(srcUrl);
        String filePath = (String) pageUrlMap.get(fileName);
        if (!TextUtils.isEmpty(filePath) && !filePath.contains("?")) {
            filePath += getQuery(srcUrl);
        }
        return filePath;
    }

    public static String getQuery(String url) {
        String query = "";
        if (TextUtils.isEmpty(url)) {
            return query;
        }
        // Only the text between the first and second "?" is kept, so "a?b?c" gives "?b".
        String[] split = url.split("\\?");
        if (split.length > 1) {
            query = "?" + split[1];
        }
        return query;
    }

    public static String getFileName(String url) {
        String fileName = "";
        if (TextUtils.isEmpty(url)) {
            return fileName;
        }
        String[] split = url.split("\\?");
        if (split.length > 1) {
            url = split[0];
        }
        // A URL ending in "/" or with no "/" at all yields the empty name.
        int index = url.lastIndexOf("/");
        if (index >= 0 && index + 1 < url.length()) {
            fileName = url.substring(index + 1);
            if (fileName.contains("?")) {
                fileName = fileName.substring(0, fileName.lastIndexOf("?"));
            }
        }
        return fileName;
    }
}
