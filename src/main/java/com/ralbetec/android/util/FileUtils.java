/*
 * Forwards file and directory work to the utilcodex file helpers. This covers existence checks,
 * create-if-missing, listing, copying, moving, renaming, deleting, sizes, names and MD5. Most
 * operations come as a String-path overload and a File overload that reach the same library
 * behaviour, so callers need not build a File first. Mutating operations report their outcome as a
 * boolean that callers must check. getFileDir and listFilesInDir(String) forward to the same
 * library call, so they return the same list.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.FileUtils (utilcodex), for the members this project calls.
 */
public final class FileUtils {

    /**
     * The class holds only static members and is never instantiated.
     */
    private FileUtils() {
    }

    /**
     * It extends the library's replace callback, so it is accepted by the copy and move overloads
     * whose parameter is the library type. The library calls it to decide what happens when the
     * destination already exists.
     */
    public interface OnReplaceListener extends com.blankj.utilcode.util.FileUtils.OnReplaceListener {
    }

    /**
     * The files directly in the directory; empty when it is missing or not a directory.
     */
    public static java.util.List<java.io.File> getFileDir(java.lang.String dirPath) {
        // This is the non-recursive listing, identical to listFilesInDir(String).
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(dirPath);
    }

    /**
     * A content uri through the util library's file provider, for handing the file to another app.
     */
    public static android.net.Uri file2Uri(android.content.Context context, java.io.File file) {
        return com.blankj.utilcode.util.UriUtils.file2Uri(file);
    }

    /**
     * Deletes a plain file, or a directory together with its contents, and returns whether it
     * succeeded.
     */
    public static boolean delete(java.lang.String filePath) {
        return com.blankj.utilcode.util.FileUtils.delete(filePath);
    }
    public static boolean delete(java.io.File file) {
        return com.blankj.utilcode.util.FileUtils.delete(file);
    }
    public static boolean isFileExists(java.io.File file) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(file);
    }
    public static boolean isFileExists(java.lang.String filePath) {
        return com.blankj.utilcode.util.FileUtils.isFileExists(filePath);
    }
    /**
     * Returns null for a blank path; otherwise it returns a File for the path, whether or not
     * anything exists there.
     */
    public static java.io.File getFileByPath(java.lang.String filePath) {
        return com.blankj.utilcode.util.FileUtils.getFileByPath(filePath);
    }
    public static boolean isDir(java.lang.String dirPath) {
        return com.blankj.utilcode.util.FileUtils.isDir(dirPath);
    }
    public static boolean isDir(java.io.File file) {
        return com.blankj.utilcode.util.FileUtils.isDir(file);
    }
    /**
     * Removes everything inside the directory but keeps the directory itself.
     */
    public static boolean deleteAllInDir(java.lang.String dirPath) {
        return com.blankj.utilcode.util.FileUtils.deleteAllInDir(dirPath);
    }
    public static boolean deleteAllInDir(java.io.File dir) {
        return com.blankj.utilcode.util.FileUtils.deleteAllInDir(dir);
    }
    /**
     * True when the directory already exists or was created along with any missing parents. False
     * when a plain file occupies the path.
     */
    public static boolean createOrExistsDir(java.lang.String dirPath) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(dirPath);
    }
    public static boolean createOrExistsDir(java.io.File file) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsDir(file);
    }
    public static boolean isFile(java.lang.String filePath) {
        return com.blankj.utilcode.util.FileUtils.isFile(filePath);
    }
    public static boolean isFile(java.io.File file) {
        return com.blankj.utilcode.util.FileUtils.isFile(file);
    }
    /**
     * Lists only the directory's direct children. The comparator forms return the list sorted by
     * that comparator.
     */
    public static java.util.List<java.io.File> listFilesInDir(java.lang.String dirPath) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(dirPath);
    }
    public static java.util.List<java.io.File> listFilesInDir(java.io.File dir) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(dir);
    }
    public static java.util.List<java.io.File> listFilesInDir(java.lang.String dirPath, java.util.Comparator<java.io.File> comparator) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(dirPath, comparator);
    }
    public static java.util.List<java.io.File> listFilesInDir(java.io.File dir, java.util.Comparator<java.io.File> comparator) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(dir, comparator);
    }
    /**
     * With isRecursive true, files in subdirectories at every depth are included as well.
     */
    public static java.util.List<java.io.File> listFilesInDir(java.lang.String dirPath, boolean isRecursive) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(dirPath, isRecursive);
    }
    public static java.util.List<java.io.File> listFilesInDir(java.io.File dir, boolean isRecursive) {
        return com.blankj.utilcode.util.FileUtils.listFilesInDir(dir, isRecursive);
    }
    /**
     * Copies a file or a directory. The listener overloads let the caller decide about a
     * destination that already exists.
     */
    public static boolean copy(java.lang.String srcPath, java.lang.String destPath) {
        return com.blankj.utilcode.util.FileUtils.copy(srcPath, destPath);
    }
    public static boolean copy(java.lang.String srcPath, java.lang.String destPath, com.blankj.utilcode.util.FileUtils.OnReplaceListener listener) {
        return com.blankj.utilcode.util.FileUtils.copy(srcPath, destPath, listener);
    }
    public static boolean copy(java.io.File src, java.io.File dest) {
        return com.blankj.utilcode.util.FileUtils.copy(src, dest);
    }
    public static boolean copy(java.io.File src, java.io.File dest, com.blankj.utilcode.util.FileUtils.OnReplaceListener listener) {
        return com.blankj.utilcode.util.FileUtils.copy(src, dest, listener);
    }
    /**
     * newName is a bare name, not a path, so the file stays in its current directory.
     */
    public static boolean rename(java.lang.String filePath, java.lang.String newName) {
        return com.blankj.utilcode.util.FileUtils.rename(filePath, newName);
    }
    public static boolean rename(java.io.File file, java.lang.String newName) {
        return com.blankj.utilcode.util.FileUtils.rename(file, newName);
    }
    /**
     * Moves a file or directory; the listener overloads act as they do for copy.
     */
    public static boolean move(java.lang.String srcPath, java.lang.String destPath) {
        return com.blankj.utilcode.util.FileUtils.move(srcPath, destPath);
    }
    public static boolean move(java.lang.String srcPath, java.lang.String destPath, com.blankj.utilcode.util.FileUtils.OnReplaceListener listener) {
        return com.blankj.utilcode.util.FileUtils.move(srcPath, destPath, listener);
    }
    public static boolean move(java.io.File src, java.io.File dest) {
        return com.blankj.utilcode.util.FileUtils.move(src, dest);
    }
    public static boolean move(java.io.File src, java.io.File dest, com.blankj.utilcode.util.FileUtils.OnReplaceListener listener) {
        return com.blankj.utilcode.util.FileUtils.move(src, dest, listener);
    }
    /**
     * Returns the size as display text. Use getLength when a number is needed for arithmetic.
     */
    public static java.lang.String getSize(java.lang.String filePath) {
        return com.blankj.utilcode.util.FileUtils.getSize(filePath);
    }
    public static java.lang.String getSize(java.io.File file) {
        return com.blankj.utilcode.util.FileUtils.getSize(file);
    }
    public static java.lang.String getFileName(java.io.File file) {
        return com.blankj.utilcode.util.FileUtils.getFileName(file);
    }
    public static java.lang.String getFileName(java.lang.String filePath) {
        return com.blankj.utilcode.util.FileUtils.getFileName(filePath);
    }
    /**
     * Returns the file's MD5 digest as a hex string, for comparing contents rather than names.
     */
    public static java.lang.String getFileMD5ToString(java.lang.String filePath) {
        return com.blankj.utilcode.util.FileUtils.getFileMD5ToString(filePath);
    }
    public static java.lang.String getFileMD5ToString(java.io.File file) {
        return com.blankj.utilcode.util.FileUtils.getFileMD5ToString(file);
    }
    /**
     * Returns the directory part of the path, without the file name.
     */
    public static java.lang.String getDirName(java.io.File file) {
        return com.blankj.utilcode.util.FileUtils.getDirName(file);
    }
    public static java.lang.String getDirName(java.lang.String filePath) {
        return com.blankj.utilcode.util.FileUtils.getDirName(filePath);
    }
    /**
     * Returns the size as a long byte count, where getSize gives display text.
     */
    public static long getLength(java.lang.String filePath) {
        return com.blankj.utilcode.util.FileUtils.getLength(filePath);
    }
    public static long getLength(java.io.File file) {
        return com.blankj.utilcode.util.FileUtils.getLength(file);
    }
    /**
     * True when a regular file already exists at the path, and false when a directory occupies it.
     * Otherwise it creates any missing parent directories and then the file.
     */
    public static boolean createOrExistsFile(java.lang.String filePath) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsFile(filePath);
    }
    public static boolean createOrExistsFile(java.io.File file) {
        return com.blankj.utilcode.util.FileUtils.createOrExistsFile(file);
    }
}
