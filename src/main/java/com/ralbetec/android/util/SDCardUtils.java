package com.ralbetec.android.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes on the external storage, 0 when it is not mounted.
     */
    public static long getSDAvailSize() {
        if (!isSDCardEnable()) {
            return 0;
        }
        return getPathAvailableMemorySize(Environment.getExternalStorageDirectory());
    }

    /**
     * Total bytes of the external storage, 0 when it is not mounted.
     */
    public static long getTotalSDMemorySize() {
        if (!isSDCardEnable()) {
            return 0;
        }
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
    }

    /**
     * Free bytes on the storage that holds the path.
     */
    public static long getPathAvailableMemorySize(File path) {
        return new StatFs(path.getPath()).getAvailableBytes();
    }

    /**
     * The app's files directory on the external storage when mounted, else the internal one.
     */
    public static String getBaseFilePath(Context context) {
        File dir = isSDCardEnable() ? context.getExternalFilesDir(null) : null;
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * The app's cache directory on the external storage when mounted, else the internal one.
     */
    public static String getBaseCachePath(Context context) {
        File dir = isSDCardEnable() ? context.getExternalCacheDir() : null;
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }
}
