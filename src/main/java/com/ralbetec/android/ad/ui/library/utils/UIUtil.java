/*
 * Sorts the device into ordered PhoneLevel tiers in two ways and caches each in a static field,
 * where 0 means not computed yet. getPhoneLevel uses the CPU core count, total RAM and the
 * DeviceInfo score, and getRunningPhoneLevel uses the app's maximum heap. needLimitMemoryUsage
 * combines the two tiers. Total RAM is read once through ActivityManager and kept in totalMem.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.IntDef;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LogUtil2;

import com.jalnoren.color.utils.DeviceInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 计算手机等级
 */
public class UIUtil {
    public static final String TAG = "UIUtil";

    /**
     * 0 is the not-computed sentinel; each computed value is one of the PhoneLevel constants, from
     * 9 to 13.
     */
    private static int phoneLevel = 0;

    private static int runningPhoneLevel = 0;

    private static long availMem = -1;

    private static long totalMem = -1;

    private static int mMainThreadTid;

    /**
     * The tiers increase from low to max, so callers compare them numerically, as
     * needLimitMemoryUsage does with <=.
     */
    @IntDef(value = {
            PhoneLevel.LEVEL_LOW,
            PhoneLevel.LEVEL_NORMAL,
            PhoneLevel.LEVEL_MIDDLE,
            PhoneLevel.LEVEL_HIGHT,
            PhoneLevel.LEVEL_MAX
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneLevel {
        int LEVEL_LOW = 9;
        int LEVEL_NORMAL = 10;
        int LEVEL_MIDDLE = 11;
        int LEVEL_HIGHT = 12;
        int LEVEL_MAX = 13;
    }

    /**
     * 是否需要限制内存的使用
     */
    public static boolean needLimitMemoryUsage() {
        // True if either tier is low. When the running tier is already low, getPhoneLevel is not
        // called.
        return getRunningPhoneLevel() <= PhoneLevel.LEVEL_LOW || getPhoneLevel() <= PhoneLevel.LEVEL_LOW;
    }

    /**
     * 获取手机等级，依据CPU核数、总内存和CPU最高频率计算
     * 不超过4核或总内存<2.2G：低端Level
     * 少于8核：总内存<5G且CPU频率<1.9G为低端，总内存<=7G为普通，其余为中端
     * 8核及以上：总内存<5G且CPU频率<1.9G为低端，总内存<7G为中端，<9G为高端，其余为极限
     */
    public static int getPhoneLevel() {
        // A cached tier is returned as is; nothing in this class resets it.
        if (phoneLevel != 0) {
            return phoneLevel;
        }

        int cpuNum = 0;
        try {
            if (totalMem == -1) {
                totalMem = UIUtil.getTotalMemory(BBModuleManager.getContext());
            }
            // Four or fewer cores always gives low. Otherwise, RAM below 2.2 GiB gives low
            // regardless of the core count.
            cpuNum = Runtime.getRuntime().availableProcessors();
            // 不超过4核
            if (cpuNum <= 4) {
                // 低端手机
                phoneLevel = PhoneLevel.LEVEL_LOW;
            } else if (totalMem < 2.2 * 1024 * 1024 * 1024L) {
                // 低端手机
                phoneLevel = PhoneLevel.LEVEL_LOW;
            } else if (cpuNum < 8) {
                // For five to seven cores, the tier is low only if RAM is under 5 GiB and the
                // score is under 1.9 million. Otherwise RAM up to 7 GiB inclusive gives normal and
                // anything above gives middle, so 6 cores with 6 GiB gives normal.
                if (totalMem < 5L * 1024 * 1024 * 1024 && DeviceInfo.getScore() < 1.9 * 1000000L) {
                    // 低端手机
                    phoneLevel = PhoneLevel.LEVEL_LOW;
                } else if (totalMem <= (7L * 1024 * 1024 * 1024)) {
                    //普通手机
                    phoneLevel = PhoneLevel.LEVEL_NORMAL;
                } else if (totalMem < (9L * 1024 * 1024 * 1024)) {
                    //中端手机
                    phoneLevel = PhoneLevel.LEVEL_MIDDLE;
                } else {
                    //中端手机
                    phoneLevel = PhoneLevel.LEVEL_MIDDLE;
                }
            } else {
                // For eight or more cores, the same low test applies first. Then RAM under 7 GiB
                // gives middle, under 9 GiB gives high, and anything else gives max, so 8 cores
                // with 8 GiB gives high.
                if (totalMem < 5L * 1024 * 1024 * 1024 && (DeviceInfo.getScore() < 1.9 * 1000000L)) {
                    // 低端手机
                    phoneLevel = PhoneLevel.LEVEL_LOW;
                } else if (totalMem < (7L * 1024 * 1024 * 1024)) {
                    //中端手机
                    phoneLevel = PhoneLevel.LEVEL_MIDDLE;
                } else if (totalMem < (9L * 1024 * 1024 * 1024)) {
                    //高端手机
                    phoneLevel = PhoneLevel.LEVEL_HIGHT;
                } else {
                    //极端手机
                    phoneLevel = PhoneLevel.LEVEL_MAX;
                }
            }
        } catch (Exception e) {
            // Any exception falls back to the high tier, which is then cached like a computed one.
            e.printStackTrace();
            // 默认优质手机
            phoneLevel = PhoneLevel.LEVEL_HIGHT;
        }
        LogUtil2.debugFormat(TAG, "phoneLevel:" + phoneLevel);
        return phoneLevel;
    }

    public static Resources getResources() {
        return BBModuleManager.getContext().getResources();
    }

    /**
     * 运行时手机等级,依据应用最大可用堆内存计算
     */
    public static int getRunningPhoneLevel() {
        if (runningPhoneLevel != 0) {
            return runningPhoneLevel;
        }
        try {
            // The heap limit is in MiB. A 256 MiB limit falls in [200, 300) and gives high, while
            // 128 MiB gives low.
            int memoryLimit = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
            if (memoryLimit < 130) {
                runningPhoneLevel = PhoneLevel.LEVEL_LOW;
            } else if (memoryLimit < 150) {
                runningPhoneLevel = PhoneLevel.LEVEL_NORMAL;
            } else if (memoryLimit < 200) {
                runningPhoneLevel = PhoneLevel.LEVEL_MIDDLE;
            } else if (memoryLimit < 300) {
                runningPhoneLevel = PhoneLevel.LEVEL_HIGHT;
            } else {
                runningPhoneLevel = PhoneLevel.LEVEL_MAX;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 默认中端手机
            runningPhoneLevel = PhoneLevel.LEVEL_MIDDLE;
        }
        LogUtil2.debugFormat(TAG, "runningPhoneLevel:" + runningPhoneLevel);

        return runningPhoneLevel;
    }

    /**
     * 获取手机总内存
     */
    public static long getTotalMemory(Context context) {
        // Returns the total RAM reported by the system in bytes, which getPhoneLevel compares
        // against its GiB thresholds.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }
}
