/*
 * Reports the device's total RAM in gigabytes, using the byte count from ActivityManager's
 * MemoryInfo.
 */
package com.ralbetec.android.gameengine.library.utils;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceRamUtils {

    /**
     * 获取RAM大小，单位为GB
     *
     * @param context
     * @return float
     */
    public static final float getTotalMemoryGb(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        // The float divisor keeps the fraction: 3,000,000,000 bytes gives about 2.79 instead of
        // the truncated 2.
        return (memInfo.totalMem / (1024 * 1024 * 1024.0f));
    }


}
