/*
 * Hashes the string "type-id", adding "-lang" only when the language is non-empty and not "zh".
 */
package com.ralbetec.android.collection.base.util;

import android.text.TextUtils;

/**
 * 计算 key 的计算工具类
 */
public class CollectionKeyUtil {
    public static int buildKeyHash(int hashType, int hashId, String lang) {
        int hashCode;
        // Example: type 1, id 5 with "zh" or an empty lang hashes "1-5"; with "en" it hashes
        // "1-5-en".
        if (TextUtils.isEmpty(lang) || "zh".equals(lang)) {
            hashCode = (hashType + "-" + hashId).hashCode();
        } else {
            hashCode = (hashType + "-" + hashId + "-" + lang).hashCode();
        }
        return hashCode;
    }
}
