package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.FileIOUtils (utilcodex), for the members this project calls.
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    public static java.lang.String readFile2String(java.lang.String filePath) {
        return com.blankj.utilcode.util.FileIOUtils.readFile2String(filePath);
    }
    public static java.lang.String readFile2String(java.io.File file) {
        return com.blankj.utilcode.util.FileIOUtils.readFile2String(file);
    }
}
