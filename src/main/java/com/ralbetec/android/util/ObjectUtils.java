package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ObjectUtils (utilcodex), for the members this project calls.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equals(java.lang.Object p0, java.lang.Object p1) {
        return com.blankj.utilcode.util.ObjectUtils.equals(p0, p1);
    }
}
