/*
 * Provides file and storage helpers. extractAsset copies a bundled asset into the app storage
 * directory, using copyStream with the shared 8 KB bufferSize. createNewFileIfAbsent creates an
 * empty file and its missing parent directories. getAvailableMegabytes reports free space on
 * external storage. Both directory getters prefer the app-specific external files directory and
 * fall back to internal storage when it is missing. No state is shared apart from the log tag and
 * the buffer size.
 */
package com.xs.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AiUtil {
    private static String logTag = "AiUtil";

    /**
     * Returns the app-specific external files directory when it exists, and otherwise the internal
     * files directory. The result is the same as getAppStorageDir.
     */
    public static File getStorageDir(Context context) {
        File externalDir = context.getExternalFilesDir((String) null);
        return (externalDir == null || !externalDir.exists()) ? context.getFilesDir() : externalDir;
    }

    /**
     * Returns the absolute path of the extracted copy, or null on any failure. The copy is
     * rewritten only when the target is absent or its length differs from the asset size, so an
     * existing file of the same length is reused as is.
     */
    public static String extractAsset(Context context, String file) {
        File target = null;
        try {
            target = new File(getAppStorageDir(context), file);
            // The asset is opened once just to read available() as its size, and that stream is
            // closed before a fresh stream is opened for copying.
            InputStream sizeStream = context.getAssets().open(file);
            int assetFileSize;
            try {
                assetFileSize = sizeStream.available();
            } finally {
                sizeStream.close();
            }
            if (!target.exists()) {
                copyStream(context.getAssets().open(file), target);
            } else if (target.length() != assetFileSize) {
                // The delete runs only for a regular file, so a directory with the asset's name
                // stays in place and the copy that follows throws into the catch below.
                if (target.isFile()) {
                    target.delete();
                }
                copyStream(context.getAssets().open(file), target);
            }
            return target.getAbsolutePath();

        } catch (Exception e) {
            // A partly written target is removed so that a later call sees no file and copies
            // again instead of comparing lengths with a truncated copy.
            if (target != null && target.exists() && target.isFile()) {
                target.delete();
            }
            Log.e(logTag, "failed to open vadbin resource from assets， please check your assets.", e);
            return null;
        }
    }

    /**
     * Copies the whole stream into the file, overwriting it, and closes both the output and the
     * input stream even when a read or write throws.
     */
    private static void copyStream(InputStream inputStream, File file) throws Exception {
        byte[] bytes = new byte[bufferSize];
        try {
            FileOutputStream fio = new FileOutputStream(file);
            try {
                int length;
                while ((length = inputStream.read(bytes, 0, bufferSize)) > 0) {
                    fio.write(bytes, 0, length);
                }
            } finally {
                fio.close();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Static fields are initialised when the class loads, before any method runs, so copyStream
     * sees 8192 even though the field appears after it.
     */
    private static int bufferSize = 8192;

    public static File getAppStorageDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir((String) null);
        return (externalFilesDir == null || !externalFilesDir.exists()) ? context.getFilesDir() : externalFilesDir;
    }

    /**
     * 创建文件，如果文件已存在，则不创建
     *
     * @param filePath 文件路径
     * @return 是否创建成功，如果文件已存在或创建失败，则返回false
     */
    public static boolean createNewFileIfAbsent(String filePath) {
        // Returns true only when this call created the file. It returns false for an existing
        // path, a path ending in the separator, a failed mkdirs, a createNewFile that returns
        // false, or an IOException.
        File file = new File(filePath);
        if (file.exists()) {
            return false;
        }
        if (filePath.endsWith(File.separator)) {
            return false;
        }
        //判断文件所在的目录是否存在
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            //如果文件所在目录不存在，则创建目录
            if (!file.getParentFile().mkdirs()) {
                return false;
            }
        }
        //创建文件
        try {
            if (file.createNewFile()) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("创建单个文件" + filePath + "失败！" + e.getMessage());
            return false;
        }
        return false;
    }


    /**
     * Returns -1 when external storage is not mounted and 101 when querying it throws. Otherwise
     * it returns the free megabytes.
     */
    public static float getAvailableMegabytes() {
        float megabytesAvailable = -1;
        try {
            // Check for SD card
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

                // Get Available space
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());

                // Free bytes are block size times available blocks. For example, 4096 × 262144 =
                // 1073741824 bytes, which is 1024 MB.
                long bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
                megabytesAvailable = bytesAvailable / (1024f * 1024f);

            } else {
                try {
                    Log.e(logTag, "megabytesAvailable: storage state: " + Environment.getExternalStorageState());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                megabytesAvailable = -1;
            }
        } catch (Exception e) {
            Log.e(logTag, "megabytesAvailable:  exception  " + e.getMessage() + "  " + e.getCause());
            e.printStackTrace();
            megabytesAvailable = 101;
        }

        return megabytesAvailable;
    }
}
