/*
 * Gathers UI helpers that resolve resources through BBModuleManager's context, plus device
 * tiering. getPhoneLevel ranks the device from 9 to 13 using CPU count, total memory and
 * DeviceInfo's score, then persists the level via KidsSpUtil. getRunningPhoneLevel ranks by heap
 * limit and keeps its result only in memory. needLimitMemoryUsage combines both and persists a
 * tri-state. Static fields cache totalMemory and deviceScore, with -1 meaning not yet fetched.
 * They are shared by getPhoneLevel, isMemoryLessThan and isDeviceSupported.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.LanguageUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description: UI工具类，与UI、显示、页面有关。
 */
public class UIUtil {

    public static final String TAG = "UIUtil";

    /**
     * 手机等级
     */
    private static int phoneLevel;

    /**
     * 运行时手机等级
     */
    private static int runningLevel;

    /**
     * 设备总内存
     */
    private static long totalMemory = -1;

    /**
     * 设备跑分
     */
    private static long deviceScore = -1;

    /**
     * 设备语言
     */
    private static String language;

    /**
     * 是否需要内存优化
     */
    private static Boolean needLimitMemory;

    /**
     * dp转px
     */
    public static int dp2px(int dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28.
        return (int) (dp * getResources2().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 根据ID获取资源图片
     */
    public static Drawable getDrawableById(int id) {
        return ContextCompat.getDrawable(BBModuleManager.getContext(), id);
    }

    /**
     * 获取设备语言
     */
    public static String getLanguage() {
        return getLanguage(false);
    }

    /**
     * 获取语言
     *
     * @param forceUpdate 是否强制更新，默认：false
     * @return
     */
    public static String getLanguage(boolean forceUpdate) {
        // After the first call the cached value is returned; forceUpdate re-reads it.
        if (language == null || forceUpdate) {
            language = LanguageUtil.getNormalizedLanguage();
        }
        return language;
    }

    /**
     * 获取手机等级
     * <p>
     * 判断前会先读取 KidsSpUtil 中缓存的值，计算后再存入
     *
     * @return
     */
    public static int getPhoneLevel() {
        // A value of 0 means unset in both the field and storage. Any nonzero stored level is
        // returned without recomputation.
        if (phoneLevel == 0) {
            phoneLevel = (int) KidsSpUtil.get(SpKey.PhoneLevel);
        }
        if (phoneLevel != 0) {
            return phoneLevel;
        }
        try {
            if (totalMemory == -1) {
                totalMemory = getTotalMemory(BBModuleManager.getContext());
            }
            if (deviceScore == -1) {
                deviceScore = DeviceInfo.getScore();
            }

            // Example: 6 cores, 6 GB and a score of 3000000 give level 10. The same memory with 8
            // cores gives level 11.
            int availableProcessors = Runtime.getRuntime().availableProcessors();// 获取可用处理器个数
            // Four or fewer cores always give level 9, whatever the memory.
            if (availableProcessors <= 4) {
                phoneLevel = 9;
            } else if (availableProcessors < 8) {
                // Level 9 here needs both conditions: under 5 GB and a score under 2000000.
                if (totalMemory < 5 * 1024 * 1024 * 1024L && deviceScore < 2000000) {// 极低配置
                    phoneLevel = 9;
                } else if (totalMemory <= 7 * 1024 * 1024 * 1024L) {
                    phoneLevel = 10;
                } else if (totalMemory < 9 * 1024 * 1024 * 1024L) {
                    // Both remaining branches give 11, so 5–7 cores top out at level 11.
                    phoneLevel = 11;
                } else {
                    phoneLevel = 11;
                }
            } else {
                if (totalMemory < 5 * 1024 * 1024 * 1024L && deviceScore < 2000000) {// 极低配置
                    phoneLevel = 9;
                } else if (totalMemory < 7 * 1024 * 1024 * 1024L) {
                    phoneLevel = 11;
                } else if (totalMemory < 9 * 1024 * 1024 * 1024L) {
                    phoneLevel = 12;
                } else {
                    phoneLevel = 13;
                }
            }

        } catch (Exception e) {
            KidsLogUtil.logException(e);
            // On failure the level falls back to 12, and that fallback is persisted below like a
            // computed level.
            phoneLevel = 12;
        }
        L.infoFormat(TAG, "phoneLevel:" + phoneLevel);
        // Storing the level lets the KidsSpUtil read at the top of the method skip the computation
        // next time.
        KidsSpUtil.put(SpKey.PhoneLevel, phoneLevel);
        return phoneLevel;
    }

    public static Resources getResources2() {
        return BBModuleManager.getContext().getResources();
    }

    /**
     * 获取运行手机等级，通过最大内存做等级区分
     *
     * @return
     */
    public static int getRunningPhoneLevel() {
        // Unlike the phone level, this is cached only in the static field.
        if (runningLevel != 0) {
            return runningLevel;
        }
        try {
            // The heap limit is converted to MB. For example, 192 MB gives level 11 and 256 MB
            // gives level 12.
            int maxMemory = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
            if (maxMemory < 130) {
                runningLevel = 9;
            } else if (maxMemory < 150) {
                runningLevel = 10;
            } else if (maxMemory < 200) {
                runningLevel = 11;
            } else if (maxMemory < 300) {
                runningLevel = 12;
            } else {
                runningLevel = 13;
            }
        } catch (Exception e) {
            KidsLogUtil.logException(e);
            runningLevel = 11;
        }
        L.infoFormat(TAG, "runningPhoneLevel:" + runningLevel);
        return runningLevel;
    }

    /**
     * 根据ID获取字符串
     *
     * @param id 字符串ID
     * @return 字符串
     */
    public static String getStringById(int id) {
        return BBModuleManager.getContext().getString(id);
    }

    /**
     * 根据名称获取字符串
     *
     * @param name 字符串名称
     */
    public static String getStringByName(String name) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return BBModuleManager.getContext().getString(getResources2().getIdentifier(name, "string",
                BBModuleManager.getContext().getPackageName()));
    }

    /**
     * 获取手机总内存
     *
     * @param context
     * @return 设备总内存
     */
    public static long getTotalMemory(Context context) {
        // Only a positive cached value is returned early. This method never writes totalMemory
        // itself, and a failed query returns 0.
        if (totalMemory > 0) {
            return totalMemory;
        }
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 判断设备是否是低端机
     *
     * @return true:低端机，false:中高端机
     */
    public static boolean isLowPhoneLevel() {
        // Level 9 is the lowest value getPhoneLevel assigns, so only that level counts as low.
        return getPhoneLevel() <= 9;
    }

    /**
     * 检查设备内存是否小于指定值
     *
     * @param sizeInGigabyte 内存大小，单位：GB
     * @return true:内存小于指定值，false:内存大于或等于指定值
     */
    public static boolean isMemoryLessThan(int sizeInGigabyte) {
        if (totalMemory == -1) {
            totalMemory = getTotalMemory(BBModuleManager.getContext());
        }
        // The long literal makes the product 64-bit. For example, 4 gives 4294967296 bytes without
        // int overflow.
        return totalMemory < sizeInGigabyte * 1024L * 1024 * 1024;
    }

    /**
     * 判断是否是大屏
     *
     * @return true:大屏，false:非大屏
     */
    public static boolean isLargeScreen() {
        int screenLayout = BBModuleManager.getContext().getResources().getConfiguration().screenLayout;
        // The size bits are masked out, so both LARGE and XLARGE count.
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 是否需要进行内存优化，结果会缓存到 KidsSpUtil 中
     *
     * @return true:需要进行内存优化，false:不需要进行内存优化
     */
    public static boolean needLimitMemoryUsage() {
        if (needLimitMemory == null) {
            // Stored tri-state: 0 means unset, 1 means limit, and -1 means no limit.
            int value = (int) KidsSpUtil.get(SpKey.NeedLimitMemoryUsage);
            if (value == 0) {
                // 低配设备进行内存优化
                needLimitMemory = getRunningPhoneLevel() <= 9 || getPhoneLevel() <= 9;
                KidsSpUtil.put(SpKey.NeedLimitMemoryUsage, needLimitMemory ? 1 : -1);
            } else {
                needLimitMemory = value == 1;
            }
        }
        return needLimitMemory;
    }

    /**
     * 判定具体设备适配条件的单独方法，接受参数的表示，判断方式都是设备参数大于接收参数，则表示设备可用。
     *
     * @param sdkVersion
     * @param memory
     * @param appScore
     * @return
     */
    public static boolean isDeviceSupported(int sdkVersion, long memory, long appScore) {
        // The device SDK must be strictly greater than sdkVersion. For example, (28, memory,
        // score) on SDK 28 returns false.
        if (Build.VERSION.SDK_INT <= sdkVersion) {
            return false;
        }
        if (totalMemory == -1) {
            totalMemory = getTotalMemory(BBModuleManager.getContext());
        }
        if (totalMemory < memory) {
            return false;
        }

        if (deviceScore == -1) {
            deviceScore = DeviceInfo.getScore();
        }
        // Memory and score pass when they are equal to or above the arguments.
        return deviceScore >= appScore;
    }

    /**
     * 主线执行
     *
     * @param runnable
     */
    public static void runOnBackground(Runnable runnable) {
        KidsThreadUtil.runOnMainThread(runnable);
    }

    /**
     * 启动Activity
     *
     * @param activity ActivityManager#getInstance().getTopActivity()
     * @param intent   意图
     */
    public static void startActivity(Activity activity, Intent intent) {
        // Request code 0 means a plain startActivity, so result code 0 cannot be requested through
        // startActivityForResult.
        startActivityForResult(activity, intent, 0);
    }

    /**
     * 某个Activity启动另一个Activity，并且启动另一个Activity会获得返回值。
     *
     * @param activity    ActivityManager#getInstance().getTopActivity()
     * @param intent      意图
     * @param requestCode 请求码
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        // Without an activity the top one from ActivityManager is used. If there is none, the call
        // does nothing.
        if (activity == null) {
            activity = ActivityManager.getInstance().getTopActivity();
            if (activity == null) {
                return;
            }
        }
        try {
            if (requestCode == 0) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 手机等级
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneLevel {
    }

}
