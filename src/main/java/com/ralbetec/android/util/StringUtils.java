/*
 * Looks up resource strings, optionally formatted with arguments, and checks for empty text, each
 * by passing straight to utilcodex's StringUtils.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.StringUtils (utilcodex), for the members this project calls.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static java.lang.String getString(int id) {
        return com.blankj.utilcode.util.StringUtils.getString(id);
    }
    /**
     * formatArgs fill the resource string's format specifiers, as String.format does.
     */
    public static java.lang.String getString(int id, java.lang.Object... formatArgs) {
        return com.blankj.utilcode.util.StringUtils.getString(id, formatArgs);
    }
    public static boolean isEmpty(java.lang.CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(s);
    }
}
