package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.RegexUtils (utilcodex), for the members this project calls.
 */
public final class RegexUtils {

    private RegexUtils() {
    }

    public static java.util.List<java.lang.String> getMatches(java.lang.String p0, java.lang.CharSequence p1) {
        return com.blankj.utilcode.util.RegexUtils.getMatches(p0, p1);
    }
}
