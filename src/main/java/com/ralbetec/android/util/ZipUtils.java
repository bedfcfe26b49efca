package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ZipUtils (utilcodex), for the members this project calls.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static java.util.List<java.io.File> unzipFile(java.lang.String p0, java.lang.String p1) throws java.io.IOException {
        return com.blankj.utilcode.util.ZipUtils.unzipFile(p0, p1);
    }
    public static java.util.List<java.io.File> unzipFile(java.io.File p0, java.io.File p1) throws java.io.IOException {
        return com.blankj.utilcode.util.ZipUtils.unzipFile(p0, p1);
    }
}
