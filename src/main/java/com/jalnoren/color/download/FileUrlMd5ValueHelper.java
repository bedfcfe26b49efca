/*
 * Gives the MD5 name of a file url: the Md5Value query parameter when present, else the MD5 of the
 * whole url, and an empty string for a null or empty url.
 */
package com.jalnoren.color.download;

import android.text.TextUtils;

import com.jalnoren.color.utils.KidsUrlUtil;
import com.jalnoren.color.utils.MD5;

/**
 * 获取文件url对应的md5值：优先取url参数 Md5Value，否则计算url的md5
 *
 */
public class FileUrlMd5ValueHelper {

    public static String getMd5Value(final String fileUrl) {
        if (!TextUtils.isEmpty(fileUrl)) {
            String fileName = null;
            // E.g. "…/a.zip?Md5Value=abc" yields "abc" without any hashing.
            String params = KidsUrlUtil.parseQueryParams(fileUrl).get("Md5Value");
            if (!TextUtils.isEmpty(params)) {
                fileName = params;
            } else {
                fileName = MD5.md5Default(fileUrl);
            }
            return fileName;
        }
        return "";
    }
}
