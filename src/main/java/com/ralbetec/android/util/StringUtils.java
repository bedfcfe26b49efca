package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.StringUtils (utilcodex), for the members this project calls.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static java.lang.String getString(int p0) {
        return com.blankj.utilcode.util.StringUtils.getString(p0);
    }
    public static java.lang.String getString(int p0, java.lang.Object... p1) {
        return com.blankj.utilcode.util.StringUtils.getString(p0, p1);
    }
    public static boolean isEmpty(java.lang.CharSequence p0) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(p0);
    }
}
