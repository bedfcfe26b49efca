/*
 * Static helpers for copying, creating, deleting, clearing, reading and writing files, which
 * report most outcomes as a boolean instead of throwing. The public copy entry point sends
 * directories to a recursive walker and single files to a file copier. Both share an isMove flag
 * that, when true, deletes each source after it is written. Parent directories are made through
 * createDirectory before any file is written. An OnReplaceListener decides whether an existing
 * destination is overwritten or kept. I/O errors are logged through KidsLogUtil and become false,
 * null or partial results.
 */
package com.jalnoren.color.utils;

import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;

/**
 * 文件操作工具类
 */
public final class FileUtils {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 文件替换监听
     */
    public interface OnReplaceListener {
        /**
         * Return true to delete and overwrite destFile. Return false to keep it, in which case
         * that file counts as copied successfully.
         */
        boolean onReplace(File srcFile, File destFile);
    }

    // file copy, move, delete...

    /**
     * 复制文件或者文件夹
     * <p>srcFile不存在，返回false</p>
     * <p>srcFile和destFile相同，返回false</p>
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     * @return 是否复制成功
     */
    public static boolean copy(final File srcFile, final File destFile, OnReplaceListener listener) {
        if (srcFile == null) {
            return false;
        }
        // A source that doesn't exist is not a directory, so it takes the file branch and fails
        // there. A null destFile fails in either branch.
        if (srcFile.isDirectory()) {
            return copyDirectory(srcFile, destFile, listener);
        } else {
            return copyFileWithListener(srcFile, destFile, listener);
        }
    }

    /**
     * Blank paths become null through toFile, so the copy returns false. With no listener,
     * existing destinations are always overwritten.
     */
    public static boolean copyByPath(final String srcFilePath, final String destFilePath) {
        return copy(toFile(srcFilePath), toFile(destFilePath), null);
    }

    private static boolean copyDirectory(final File srcDir,
                                         final File destDir,
                                         OnReplaceListener listener) {
        return copyDirectoryContents(srcDir, destDir, listener, false);
    }

    private static boolean copyFileWithListener(final File srcFile,
                                                final File destFile,
                                                final OnReplaceListener listener) {
        return copyFileContents(srcFile, destFile, listener, false);
    }

    private static boolean copyDirectoryContents(final File srcDir,
                                                 final File destDir,
                                                 final OnReplaceListener listener,
                                                 final boolean isMove) {
        if (srcDir == null || destDir == null) {
            return false;
        }
        // The trailing separator makes the prefix test compare whole path segments: /a and /ab
        // don't clash, but copying /a into /a/sub or onto /a itself is refused, since the walk
        // would enter its own output. Paths are compared as written, not resolved.
        String srcPath = srcDir.getPath() + File.separator;
        String destPath = destDir.getPath() + File.separator;
        if (destPath.startsWith(srcPath)) return false;
        if (!srcDir.exists() || !srcDir.isDirectory()) return false;
        if (!createDirectory(destDir)) {//目标目录无法创建返回false
            return false;
        }
        File[] files = srcDir.listFiles();
        // The walk stops at the first failing entry and leaves earlier copies in place. Entries
        // that are neither file nor directory are skipped.
        for (File file : files) {
            File oneDestFile = new File(destPath + file.getName());
            if (file.isFile()) {
                if (!copyFileContents(file, oneDestFile, listener, isMove)) {
                    return false;
                }
            } else if (file.isDirectory()) {
                if (!copyDirectoryContents(file, oneDestFile, listener, isMove)) {
                    return false;
                }
            }
        }
        // On a move, the source tree is deleted only after every entry has been copied. For a
        // plain copy, the result here is true.
        return !isMove || deleteDirectoryRecursively(srcDir);
    }

    private static boolean copyFileContents(final File srcFile,
                                            final File destFile,
                                            final OnReplaceListener listener,
                                            final boolean isMove) {
        if (srcFile == null || destFile == null) {
            return false;
        }
        // 源文件路径和目标文件路径相同
        if (srcFile.equals(destFile)) {
            return false;
        }
        // 源文件不存在或者不是文件
        if (!srcFile.exists() || !srcFile.isFile()) {
            return false;
        }
        // When the destination exists and the listener declines, the file is kept and true is
        // returned, so a skipped file doesn't stop a directory walk.
        if (destFile.exists()) {// 目标文件存在
            if (listener == null || listener.onReplace(srcFile, destFile)) {// 如果可以覆盖则覆盖
                if (!destFile.delete()) {// 删除文件失败
                    return false;
                }
            } else {
                return true;
            }
        }
        // getParentFile is null for a bare relative name, and createDirectory treats null as
        // failure, so such a destination can't be written.
        if (!createDirectory(destFile.getParentFile())) {
            // 目标目录无法创建
            return false;
        }
        try {
            // writeStreamToFile closes the input stream. On a move, the source is deleted only
            // after a complete write. The catch covers a source that can't be opened after the
            // exists check.
            return writeStreamToFile(destFile, new FileInputStream(srcFile))
                    && (!isMove || deleteFile(srcFile));
        } catch (FileNotFoundException e) {
            KidsLogUtil.printException(e);
        }
        return false;
    }

    // file operations

    /**
     * 创建文件，已存在则先删除
     */
    public static boolean createFile(final File file) {
        // An existing path is deleted first, so the result is always a new empty file. A non-empty
        // directory at the path makes the delete, and so the call, fail.
        if (file == null) return false;
        // file exists
        if (file.exists()) {
            if (!file.delete()) return false;
        }
        // file directory exists
        if (!createDirectory(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            KidsLogUtil.printException(e);
            return false;
        }
    }

    /**
     * Null gives false, which is how callers fail when a parent directory is missing.
     */
    public static boolean createDirectory(final File file) {
        // An existing non-directory at the path counts as failure; it is not replaced. mkdirs is
        // false when another thread made the directory first, which counts as made.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs() || file.isDirectory());
    }

    public static boolean createDirectoryByPath(final String dirPath) {
        return createDirectory(toFile(dirPath));
    }

    /**
     * Unlike createFile, this keeps an existing file's content and returns true for it. An
     * existing directory at the path gives false.
     */
    public static boolean createFileIfAbsent(final File file) {
        if (file == null) return false;
        if (file.exists()) return file.isFile();
        if (!createDirectory(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            KidsLogUtil.printException(e);
            return false;
        }
    }

    //删除文件或者文件夹
    public static boolean deleteFileOrDirectory(final File file) {
        // A path that doesn't exist is not a directory, so it reaches deleteFile, which reports it
        // as already gone (true).
        if (file == null) return false;
        // 是文件夹则调用删除文件夹方法
        if (file.isDirectory()) return deleteDirectoryRecursively(file);
        // 否则调用删除文件方法
        return deleteFile(file);
    }

    public static boolean deleteFileOrDirectoryByPath(final String filePath) {
        return deleteFileOrDirectory(toFile(filePath));
    }

    /**
     * Deletes every child but keeps the directory itself.
     */
    public static boolean clearDirectory(final File directory) {
        return clearDirectoryWithFilter(directory, new FileFilter() {
            @Override
            public boolean accept(File file) {
                return true;
            }
        });
    }

    public static boolean clearDirectoryByPath(final String dirPath) {
        return clearDirectory(toFile(dirPath));
    }

    /**
     * Children are removed depth-first because File.delete fails on a non-empty directory. A
     * missing directory counts as deleted, and a regular file at the path counts as failure. The
     * first failure stops the walk, leaving a partial deletion.
     */
    private static boolean deleteDirectoryRecursively(final File directory) {
        if (directory == null) return false;
        if (!directory.exists()) return true;
        if (!directory.isDirectory()) return false;
        // 先删除文件夹内的内容
        File[] files = directory.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (file.isFile()) {
                    if (!file.delete()) return false;
                } else if (file.isDirectory()) {
                    if (!deleteDirectoryRecursively(file)) return false;
                }
            }
        }
        return directory.delete();
    }

    /**
     * True when nothing exists at the path. An existing directory gives false, since this never
     * removes directories.
     */
    private static boolean deleteFile(final File file) {
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    /**
     * Only direct children are tested against the filter. A matching subdirectory is removed
     * whole, including entries the filter would reject. A missing directory means there is nothing
     * to clear, so the result is true.
     */
    public static boolean clearDirectoryWithFilter(final File directory, final FileFilter filter) {
        if (directory == null || filter == null) return false;
        if (!directory.exists()) return true;
        if (!directory.isDirectory()) return false;
        File[] files = directory.listFiles();
        if (files != null && files.length != 0) {
            for (File file : files) {
                if (filter.accept(file)) {
                    if (file.isFile()) {
                        if (!file.delete()) return false;
                    } else if (file.isDirectory()) {
                        if (!deleteDirectoryRecursively(file)) return false;
                    }
                }
            }
        }
        return true;
    }

    // file information

    public static File toFile(final String filePath) {
        // Null, empty or whitespace-only paths give null, which every ...ByPath helper then
        // reports as false.
        if (isBlank(filePath)) return null;
        return new File(filePath);
    }

    public static boolean isFileExists(final File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExistsByPath(final String filePath) {
        return isFileExists(toFile(filePath));
    }

    /**
     * Uses Character.isWhitespace, so "" and " \t\n" are both blank.
     */
    public static boolean isBlank(String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null for a missing file, but an empty or partial string when reading fails, since
     * the exception is only logged.
     */
    public static String readFileToString(String filePath) {
        if (!new File(filePath).exists()) {
            return null;
        }
        String newLine = System.getProperty("line.separator");
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();

        try {
            // Decodes as UTF-8 whatever the platform default is.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(filePath)), "UTF-8"));

            // The separator is added only when another line follows, and readLine strips \n, \r
            // and \r\n. So "a\r\nb\n" reads back as "a", the platform separator, then "b", with no
            // trailing newline.
            String tmp = reader.readLine();
            while (tmp != null) {
                result.append(tmp);
                tmp = reader.readLine();
                if (tmp != null) {
                    result.append(newLine);
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    KidsLogUtil.printException(e);
                }
            }

        }

        return result.toString();
    }

    // write, read, io stream

    private static boolean writeStreamToFile(File file, InputStream inputStream) {
        OutputStream os = null;

        boolean result;
        try {
            // Copies in 8192-byte chunks until read returns -1. For example, a 20000-byte source
            // is written as 8192 + 8192 + 3616.
            byte[] buffer = new byte[8192];
            int len;
            // Opening the output truncates any existing file. If opening fails, the catch returns
            // false and the finally block still closes the input stream.
            os = new BufferedOutputStream(new FileOutputStream(file));

            while ((len = inputStream.read(buffer, 0, 8192)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();

            // The buffer is flushed above, so a failed flush returns false. The finally block still
            // closes both streams before this value is returned. Close failures are only logged.
            return true;
        } catch (IOException e) {
            KidsLogUtil.printException(e);
            result = false;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                KidsLogUtil.printException(e);
            }

            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                KidsLogUtil.printException(e);
            }

        }

        return result;
    }

    /**
     * Null or empty text writes nothing and leaves any existing file untouched. Otherwise
     * createFile recreates the file empty and FileWriter writes the text in the platform default
     * charset. Errors are only logged, so callers can't tell whether the write succeeded.
     */
    public static void writeString(String path, String gradeJosn) {
        if (!TextUtils.isEmpty(gradeJosn)) {
            File file = new File(path);
            if (createFile(file)) {
                Writer writer = null;
                try {
                    writer = new FileWriter(file);
                    writer.flush();
                    writer.write(gradeJosn);
                } catch (IOException e) {
                    KidsLogUtil.printException(e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            KidsLogUtil.printException(e);
                        }
                    }
                }
            }
        }
    }
}
