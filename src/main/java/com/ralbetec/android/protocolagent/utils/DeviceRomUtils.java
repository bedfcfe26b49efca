/*
 * Free bytes on the file system of the app's files directory, in GiB (bytes / 1024³): 2147483648
 * bytes give 2.0.
 */
package com.ralbetec.android.protocolagent.utils;

import android.content.Context;
import android.os.StatFs;

/**
 * Free internal storage.
 */
public class DeviceRomUtils {

    public static double getAvailableRomGb(Context context) {
        StatFs statFs = new StatFs(context.getFilesDir().getAbsolutePath());
        return statFs.getAvailableBytes() / (1024.0 * 1024.0 * 1024.0);
    }
}
