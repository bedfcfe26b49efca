/*
 * Extracts zip files through utilcodex's ZipUtils, taking either path strings or File objects.
 * Both return the files written into the destination directory, and failures arrive as
 * IOException.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ZipUtils (utilcodex), for the members this project calls.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static java.util.List<java.io.File> unzipFile(java.lang.String zipFilePath, java.lang.String destDirPath) throws java.io.IOException {
        return com.blankj.utilcode.util.ZipUtils.unzipFile(zipFilePath, destDirPath);
    }
    public static java.util.List<java.io.File> unzipFile(java.io.File zipFile, java.io.File destDir) throws java.io.IOException {
        return com.blankj.utilcode.util.ZipUtils.unzipFile(zipFile, destDir);
    }
}
