package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.FileUtils (utilcodex), for the members this project calls.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public interface OnReplaceListener extends com.blankj.utilcode.util.FileUtils.OnReplaceListener {
    }

    /**
     * The files directly in the directory; empty when it is missing or not a directory.
     */
    public static java.util.List<java.io.File> getFileDir(java.lang.String dirPath) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(dirPath);
    }

    /**
     * A content uri through the util library's file provider, for handing the file to another app.
     */
    public static android.net.Uri file2Uri(android.content.Context context, java.io.File file) {
        return com.blankj.utilcode.util.UriUtils.file2Uri(file);
    }

    public static boolean delete(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.delete(p0);
    }
    public static boolean delete(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.delete(p0);
    }
    public static boolean isFileExists(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(p0);
    }
    public static boolean isFileExists(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(p0);
    }
    public static java.io.File getFileByPath(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.getFileByPath(p0);
    }
    public static boolean isDir(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.isDir(p0);
    }
    public static boolean isDir(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.isDir(p0);
    }
    public static boolean deleteAllInDir(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.deleteAllInDir(p0);
    }
    public static boolean deleteAllInDir(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.deleteAllInDir(p0);
    }
    public static boolean createOrExistsDir(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(p0);
    }
    public static boolean createOrExistsDir(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(p0);
    }
    public static boolean isFile(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.isFile(p0);
    }
    public static boolean isFile(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.isFile(p0);
    }
    public static java.util.List<java.io.File> listFilesInDir(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(p0);
    }
    public static java.util.List<java.io.File> listFilesInDir(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(p0);
    }
    public static java.util.List<java.io.File> listFilesInDir(java.lang.String p0, java.util.Comparator<java.io.File> p1) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(p0, p1);
    }
    public static java.util.List<java.io.File> listFilesInDir(java.io.File p0, java.util.Comparator<java.io.File> p1) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(p0, p1);
    }
    public static java.util.List<java.io.File> listFilesInDir(java.lang.String p0, boolean p1) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(p0, p1);
    }
    public static java.util.List<java.io.File> listFilesInDir(java.io.File p0, boolean p1) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(p0, p1);
    }
    public static boolean copy(java.lang.String p0, java.lang.String p1) {
        return com.blankj.utilcode.util.FileUtils.copy(p0, p1);
    }
    public static boolean copy(java.lang.String p0, java.lang.String p1, com.blankj.utilcode.util.FileUtils.OnReplaceListener p2) {
        return com.blankj.utilcode.util.FileUtils.copy(p0, p1, p2);
    }
    public static boolean copy(java.io.File p0, java.io.File p1) {
        return com.blankj.utilcode.util.FileUtils.copy(p0, p1);
    }
    public static boolean copy(java.io.File p0, java.io.File p1, com.blankj.utilcode.util.FileUtils.OnReplaceListener p2) {
        return com.blankj.utilcode.util.FileUtils.copy(p0, p1, p2);
    }
    public static boolean rename(java.lang.String p0, java.lang.String p1) {
        return com.blankj.utilcode.util.FileUtils.rename(p0, p1);
    }
    public static boolean rename(java.io.File p0, java.lang.String p1) {
        return com.blankj.utilcode.util.FileUtils.rename(p0, p1);
    }
    public static boolean move(java.lang.String p0, java.lang.String p1) {
        return com.blankj.utilcode.util.FileUtils.move(p0, p1);
    }
    public static boolean move(java.lang.String p0, java.lang.String p1, com.blankj.utilcode.util.FileUtils.OnReplaceListener p2) {
        return com.blankj.utilcode.util.FileUtils.move(p0, p1, p2);
    }
    public static boolean move(java.io.File p0, java.io.File p1) {
        return com.blankj.utilcode.util.FileUtils.move(p0, p1);
    }
    public static boolean move(java.io.File p0, java.io.File p1, com.blankj.utilcode.util.FileUtils.OnReplaceListener p2) {
        return com.blankj.utilcode.util.FileUtils.move(p0, p1, p2);
    }
    public static java.lang.String getSize(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.getSize(p0);
    }
    public static java.lang.String getSize(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.getSize(p0);
    }
    public static java.lang.String getFileName(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.getFileName(p0);
    }
    public static java.lang.String getFileName(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.getFileName(p0);
    }
    public static java.lang.String getFileMD5ToString(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.getFileMD5ToString(p0);
    }
    public static java.lang.String getFileMD5ToString(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.getFileMD5ToString(p0);
    }
    public static java.lang.String getDirName(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.getDirName(p0);
    }
    public static java.lang.String getDirName(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.getDirName(p0);
    }
    public static long getLength(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.getLength(p0);
    }
    public static long getLength(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.getLength(p0);
    }
    public static boolean createOrExistsFile(java.lang.String p0) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsFile(p0);
    }
    public static boolean createOrExistsFile(java.io.File p0) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsFile(p0);
    }
}
