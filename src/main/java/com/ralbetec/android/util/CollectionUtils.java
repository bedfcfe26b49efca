package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.CollectionUtils (utilcodex), for the members this project calls.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isNotEmpty(java.util.Collection coll) {
        return com.blankj.utilcode.util.CollectionUtils.isNotEmpty(coll);
    }
    public static boolean isEmpty(java.util.Collection coll) {
        return com.blankj.utilcode.util.CollectionUtils.isEmpty(coll);
    }
}
