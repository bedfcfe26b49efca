package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.FileIOUtils (utilcodex), for the members this project calls.
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    public static java.lang.String readFile2String(java.lang.String p0) {
        return com.blankj.utilcode.util.FileIOUtils.readFile2String(p0);
    }
    public static java.lang.String readFile2String(java.io.File p0) {
        return com.blankj.utilcode.util.FileIOUtils.readFile2String(p0);
    }
}
