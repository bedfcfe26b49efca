package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.RegexUtils (utilcodex), for the members this project calls.
 */
public final class RegexUtils {

    private RegexUtils() {
    }

    public static java.util.List<java.lang.String> getMatches(java.lang.String regex, java.lang.CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.getMatches(regex, input);
    }
}
