package com.jalnoren.color.utils;

import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * App storage paths and small text files. The path builders create no folders.
 */
public class KidsFileUtils {

    /**
     * The app's own folder on external storage (Android/data/&lt;package&gt;/files), else the
     * internal files folder when there is no external storage.
     */
    public static String getExternalDir() {
        Context context = BBModuleManager.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * e.g. getAppDataDir("themeDown", "12") gives "&lt;external dir&gt;/themeDown/12".
     */
    public static String getAppDataDir(String... childPath) {
        return joinPaths(getExternalDir(), childPath);
    }

    public static String getFilesDirPath(String... childPath) {
        return joinPaths(BBModuleManager.getContext().getFilesDir().getAbsolutePath(), childPath);
    }

    public static String getFilesDir2(String... childPath) {
        return getFilesDirPath(childPath);
    }

    /**
     * Null and empty parts are skipped.
     */
    public static String joinPaths(String parent, String... childPath) {
        StringBuilder path = new StringBuilder(parent == null ? "" : parent);
        if (childPath != null) {
            for (String child : childPath) {
                if (child == null || child.isEmpty()) {
                    continue;
                }
                if (path.length() > 0 && path.charAt(path.length() - 1) != File.separatorChar) {
                    path.append(File.separatorChar);
                }
                path.append(child);
            }
        }
        return path.toString();
    }

    /**
     * Creates the folders above the file and returns the file.
     */
    public static File ensureParentDir(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * The file's text in UTF-8, null when it cannot be read.
     */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the text in UTF-8, creating the folders above; false on failure.
     */
    public static boolean writeFile(File file, String content, boolean append) {
        if (file == null || content == null) {
            return false;
        }
        ensureParentDir(file.getAbsolutePath());
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
