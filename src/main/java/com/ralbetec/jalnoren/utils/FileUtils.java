/*
 * Static helpers that build path strings and check, create or size files and directories. getSize
 * sends directories to a recursive walk and other files to a single length check. The existence
 * helpers guard both, so null or missing inputs yield sentinel values instead of exceptions.
 */
package com.ralbetec.jalnoren.utils;

import android.text.TextUtils;

import java.io.File;

public final class FileUtils {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final char[] HEX_DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 路劲拼接工具方法
     * @param paths 路径参数列表
     * @return  拼接好的路径 PS：记得删除掉前缀"/"
     */
    public static String joinPaths(String... paths) {
        // No arguments gives null, whereas a null first element just starts from the empty string.
        if (paths == null || paths.length == 0) {
            return null;
        }

        String path = paths[0];

        if (path == null) {
            path = "";
        }
        try {
            // Joins with File.separator, skipping null or empty parts and stripping one leading
            // separator from each later part; with "/" as separator, "a", "/b", "c" gives "a/b/c",
            // while "//b" keeps one slash and yields "a//b".
            for (int i = 1; i < paths.length; i++) {
                if (TextUtils.isEmpty(paths[i])) {
                    continue;
                }
                // While the result is still empty the part is taken verbatim, keeping any leading
                // separator.
                if (TextUtils.isEmpty(path)) {
                    path = paths[i];
                    continue;
                }

                if (!path.endsWith(File.separator)) {
                    path += File.separator;
                }

                if (paths[i].startsWith(File.separator)) {
                    path += paths[i].replaceFirst(File.separator, "");
                } else {
                    path += paths[i];
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return path;
    }

    public static boolean ensureDirectory(File directory) {
        // True for an existing directory or a successful mkdirs; false when the path exists as a
        // regular file.
        return directory != null && (directory.exists() ? directory.isDirectory() : directory.mkdirs());
    }
    public static File toFileOrNull(String fileName) {
        return isBlank(fileName) ? null : new File(fileName);
    }

    /**
     * Recursively sums file lengths; an empty or unlistable directory counts 0, and -1 means the
     * argument is not an existing directory.
     */
    private static long getDirectorySize(File direction) {
        if (!isExistingDirectory(direction)) {
            return -1;
        }
        long size = 0;
        File[] files = direction.listFiles();
        if (files == null || files.length == 0) {
            return size;
        }
        for (File file : files) {
            size += (file.isDirectory() ? getDirectorySize(file) : file.length());
        }
        return size;
    }

    private static long getRegularFileSize(File file) {
        if (!isExistingFile(file)) {
            return -1;
        }
        return file.length();
    }

    /**
     * Null input or an exception gives 0, but a missing path gives -1 via getRegularFileSize; so
     * getSizeByPath(" ") is 0 through isBlank, while a missing non-blank path is -1.
     */
    public static long getSize(File file) {
        if (file == null) {
            return 0L;
        }
        try {
            if (file.isDirectory()) {
                return getDirectorySize(file);
            } else {
                return getRegularFileSize(file);
            }
        }catch (Exception ex){
            ex.printStackTrace();
            return 0L;
        }
    }
    public static long getSizeByPath(String path) {
        return getSize(toFileOrNull(path));
    }
    public static boolean isExistingDirectory(File file) {
        return file != null && file.exists() && file.isDirectory();
    }
    public static boolean isExistingFile(File file) {
        return file != null && file.exists() && file.isFile();
    }
    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }
    public static boolean pathExists(String path) {
        if(TextUtils.isEmpty(path)){
            return false;
        }
        return fileExists(new File(path));
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0, length = str.length(); i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }


    public interface OnReplaceListener {
    }
}
