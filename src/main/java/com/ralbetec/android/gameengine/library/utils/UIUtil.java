/*
 * Ranks the device from 9 to 13 twice: once by CPU core count and once by the VM's maximum heap
 * size. Each level is computed on first request and cached in a static field, where 0 means not
 * yet computed. A device counts as low end when either level is 9. getCpuLevel also reads total
 * RAM once into totalMemory, but the CPU level depends only on the core count.
 */
package com.ralbetec.android.gameengine.library.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 根据CPU核数和可用内存判断设备性能等级
 */
public class UIUtil {

    /**
     * -1 means total RAM has not been read yet.
     */
    private static long totalMemory = -1L;
    private static @PhoneLevel
    int memoryLevel = 0;
    private static @PhoneLevel
    int cpuLevel = 0;

    /**
     * Source-only marker with no members, applied to the level values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneLevel {

    }


    /**
     * 获取手机CPU等级 9～13
     *
     * @return
     */
    public static @PhoneLevel
    int getCpuLevel() {
        if (cpuLevel != 0) {
            return cpuLevel;
        }

        try {
            if (totalMemory == -1) {
                // Any exception here, for example from the module context, skips the core count
                // and falls back to level 12.
                totalMemory = getTotalMemory(BBModuleManager.getContext());
            }
            int numOfCores = Runtime.getRuntime().availableProcessors();
            // For example, 2 cores gives 9, 4 or 6 cores give 11, and 8 or more give 13.
            if (numOfCores <= 2) {
                cpuLevel = 9;
            } else if (numOfCores < 8) {
                cpuLevel = 11;
            } else {
                cpuLevel = 13;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cpuLevel = 12;
        }
        return cpuLevel;
    }

    /**
     * 获取手机内存等级 9～13
     *
     * @return
     */
    public static @PhoneLevel
    int getMemoryLevel() {
        if (memoryLevel != 0) {
            return memoryLevel;
        }

        try {
            // Maximum heap in megabytes: 268435456 bytes is 256 MB, which falls in the under-300
            // band and gives level 12.
            int RSS = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
            if (RSS < 130) {
                memoryLevel = 9;
            } else if (RSS < 150) {
                memoryLevel = 10;
            } else if (RSS < 200) {
                memoryLevel = 11;
            } else if (RSS < 300) {
                memoryLevel = 12;
            } else {
                memoryLevel = 13;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback level when reading the heap limit throws.
            memoryLevel = 11;
        }
        return memoryLevel;
    }

    /**
     * 获取RAM大小，单位为Byte
     *
     * @param context
     * @return long
     */
    public static long getTotalMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memInfo);
        // Total RAM in bytes, not rounded.
        return (memInfo.totalMem);
    }

    public static boolean isLowEndDevice() {
        // The memory level is checked first, and the short-circuit means the CPU level is not
        // computed when the memory level is already 9.
        return getMemoryLevel() <= 9 || getCpuLevel() <= 9;
    }
}
