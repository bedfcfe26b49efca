package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.MetaDataUtils (utilcodex), for the members this project calls.
 */
public final class MetaDataUtils {

    private MetaDataUtils() {
    }

    public static java.lang.String getMetaDataInApp(java.lang.String key) {
        return com.blankj.utilcode.util.MetaDataUtils.getMetaDataInApp(key);
    }
}
