package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ObjectUtils (utilcodex), for the members this project calls.
 */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equals(java.lang.Object o1, java.lang.Object o2) {
        return com.blankj.utilcode.util.ObjectUtils.equals(o1, o2);
    }
}
