/*
 * Works out whether the screen has a notch and how tall it is, and prepares windows to lay out
 * around it. The brand type is resolved once from Build.BRAND and cached in deviceBrandType.
 * computeNotchSize uses that type to pick one probe: vendor classes via reflection, a system
 * feature, or a fixed size. The result is cached in notchSize, which cacheSafeInset can also fill
 * from the platform DisplayCutout. setFullScreenNotch and setWindowNotch first set the short-edges
 * cutout mode on API 28+, then go through applyNotchWindow. That adds a vendor window flag only
 * when brand type 1 reports a notch and the secure setting read by isNotchDisplayEnabled is not 1.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 刘海屏工具类
 *
 * @desc 手机水滴、刘海处理。
 */
public final class NotchScreenUtil {

    /**
     * Brand cache: -1 means not yet resolved, 0 means no matching brand, and 1, 2 and 3 select the
     * branches in computeNotchSize.
     */
    private static int deviceBrandType = -1;

    /**
     * Shared notch height in pixels, written by computeNotchSize and cacheSafeInset. A value of 0
     * means either unknown or no notch, so getNotchHeight does not treat 0 as cached.
     */
    private static int notchSize;

    /**
     * 设置凹口屏
     *
     * @param activity：需要进行刘海屏适配的Activity
     */
    public static void applyNotchScreen(final Activity activity) {
        // The activity serves both as the context for the brand and setting checks and as the
        // owner of the window that gets the flag.
        applyNotchWindow(activity, activity.getWindow());
    }

    /**
     * 设置凹口屏
     *
     * @param context 需要进行刘海屏适配的容器
     * @param window  需要进行刘海屏适配的窗口
     */
    public static void applyNotchWindow(Context context, Window window) {
        // 当前是否是华为设备，并且刘海屏未开启时，对窗口加Flag
        if (hasHuaweiNotch(context) && !isNotchDisplayEnabled(context)) {
            // This runs under the same condition in which getHuaweiNotchSize returns a nonzero
            // size.
            addHwNotchFlag(window);
        }
    }

    /**
     * dp值转px值
     *
     * @param context
     * @param dpValue
     * @return
     */
    private static int dpToPx(Context context, int dpValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension returns a float and the cast truncates it. For example, 32 dp at density
        // 2.0 gives 64 px, and at density 1.5 gives 48 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
    }

    /**
     * 应用的尺寸区域不能和 cutout 区域重叠。
     * 可以通过 WindowInsets#getDisplayCutout()，检查是否存在 cutout 区域。
     */
    private static int getSafeInset(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (activity != null) {
                    WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
                    // The root insets are null until the decor view is attached to a window, so an
                    // early call yields 0.
                    if (windowInsets == null) {
                        return 0;
                    } else {
                        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                        if (displayCutout == null) {
                            return 0;
                        }
                        // Picks the safe inset on the edge where the cutout sits for the current
                        // rotation: 0 maps to top, 90 to left, 180 to bottom and 270 to right.
                        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                        if (rotation == Surface.ROTATION_0) {
                            return displayCutout.getSafeInsetTop();
                        } else if (rotation == Surface.ROTATION_90) {
                            return displayCutout.getSafeInsetLeft();
                        } else if (rotation == Surface.ROTATION_180) {
                            return displayCutout.getSafeInsetBottom();
                        } else if (rotation == Surface.ROTATION_270) {
                            return displayCutout.getSafeInsetRight();
                        }
                    }
                }
            }
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
        return 0;
    }

    /**
     * 获取设备类型
     *
     * @return
     */
    private static int getDeviceBrandType() {
        // Any value of 0 or more is final, so the brand string is read only on the first call.
        if (deviceBrandType >= 0) {
            return deviceBrandType;
        }

        String brand = android.os.Build.BRAND.trim().toUpperCase();
        L.debug("getDeviceBrand:" + brand);
        // The brand check from isHuaweiDevice runs first, so a brand matching both it and a later
        // token still gets type 1.
        if (isHuaweiDevice()) {
            deviceBrandType = 1;
        } else if (brand.contains("OPPO")) {
            L.infoFormat("device brand", "OPPO");
            deviceBrandType = 2;
        } else if (brand.contains("VIVO")) {
            L.infoFormat("device brand", "VIVO");
            deviceBrandType = 3;
        }
        // No match stores 0 rather than leaving -1, so the lookup is not repeated.
        if (deviceBrandType < 0) {
            deviceBrandType = 0;
        }
        return deviceBrandType;
    }

    /**
     * 获取刘海的高度，已缓存时直接返回
     *
     * @return
     */
    public static int getNotchHeight(Context context) {
        // Only a positive size counts as cached. A device without a notch repeats the probe in
        // computeNotchSize on every call.
        if (notchSize > 0) {
            return notchSize;
        } else {
            return computeNotchSize(context);
        }
    }

    /**
     * 获取华为设备刘海的高度
     *
     * @return
     */
    public static int getHuaweiNotchSize(Context context) {
        // Returns 0 both when no notch is reported and when the setting read by
        // isNotchDisplayEnabled is 1.
        if (!hasHuaweiNotch(context)) {
            return 0;
        } else if (isNotchDisplayEnabled(context)) {
            // 当前刘海屏是开启的状态
            return 0;
        }
        // The default array makes the method return 0 if the reflective call fails.
        int[] ret = new int[]{0, 0};
        try {
            Class<?> cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = cls.getMethod("getNotchSize");
            // For a static method the receiver passed to invoke is ignored, so passing the Class
            // object works. The second element of the returned array is returned.
            ret = (int[]) get.invoke(cls);
        } catch (Exception e) {
            L.debugFormat("NotchScreenUtil", "getNotchSize Exception");
        }
        return ret[1];
    }

    /**
     * OPPO设备刘海的高度，有刘海时为80像素
     *
     * @param context
     * @return
     */
    private static int getOppoNotchSize(Context context) {
        if (hasOppoNotch(context)) {
            // This value is a fixed number of pixels and is not scaled by density, unlike the dp
            // conversion in getVivoNotchSize.
            return 80;
        } else {
            return 0;
        }
    }

    /**
     * vivo设备刘海的高度，有刘海时为32dp
     *
     * @param context
     * @return
     */
    private static int getVivoNotchSize(Context context) {
        if (hasVivoNotch(context)) {
            return dpToPx(context, 32);
        } else {
            return 0;
        }
    }

    /**
     * 计算凹口的高度
     *
     * @return
     */
    public static int computeNotchSize(Context context) {
        // The default branch leaves notchSize untouched. For brand type 0 the method returns
        // whatever cacheSafeInset stored, or 0 if it never ran.
        switch (getDeviceBrandType()) {
            case 1:
                notchSize = getHuaweiNotchSize(context);
                break;
            case 2:
                notchSize = getOppoNotchSize(context);
                break;
            case 3:
                notchSize = getVivoNotchSize(context);
                break;
            default:
                break;
        }
        return notchSize;
    }

    /**
     * 是否是刘海屏
     *
     * @return
     */
    public static boolean hasNotch(Context context) {
        // For brand type 0 this depends on cacheSafeInset having stored a positive inset first.
        return getNotchHeight(context) > 0;
    }

    /**
     * 华为是否有刘海
     *
     * @param context
     * @return
     */
    private static boolean hasHuaweiNotch(Context context) {
        // 判断是否是华为设备
        if (!isHuaweiDevice()) {
            return false;
        }
        boolean ret = false;
        try {
            Class<?> cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = cls.getMethod("hasNotchInScreen");
            // If the class or method is missing, or the call fails, the failure is logged at debug
            // level and ret stays false.
            ret = (boolean) get.invoke(cls);
            L.infoFormat("NotchScreenUtil", "this Huawei device has notch in screen？" + ret);
        } catch (ClassNotFoundException e) {
            L.debugFormat("NotchScreenUtil", "hasNotchInScreen ClassNotFoundException", e);
        } catch (NoSuchMethodException e) {
            L.debugFormat("NotchScreenUtil", "hasNotchInScreen NoSuchMethodException", e);
        } catch (Exception e) {
            L.debugFormat("NotchScreenUtil", "hasNotchInScreen Exception", e);
        }
        return ret;
    }

    /**
     * OPPO是否有刘海
     *
     * @return
     */
    private static boolean hasOppoNotch(Context context) {
        // This is a package manager feature lookup and needs no reflection.
        boolean ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        L.infoFormat("NotchScreenUtil", "this OPPO device has notch in screen？" + ret);
        return ret;
    }

    /**
     * vivo是否有刘海
     *
     * @param context
     * @return
     */
    private static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            Class<?> cls = context.getClassLoader().loadClass("android.util.FtFeature");
            Method get = cls.getMethod("isFeatureSupport", new Class[]{int.class});
            // The integer argument is passed through unchanged. Any reflective failure leaves ret
            // false.
            ret = (boolean) get.invoke(cls, 0x00000020);
            L.infoFormat("NotchScreenUtil", "this VIVO device has notch in screen？" + ret);
        } catch (Exception e) {
            L.debugFormat("NotchScreenUtil", "hasNotchInScreen Exception", e);
        }
        return ret;
    }

    /**
     * 是否华为设备
     *
     * @return
     */
    private static boolean isHuaweiDevice() {
        // Locale.ENGLISH keeps the uppercasing independent of the device language before the two
        // brand tokens are matched.
        String brand = android.os.Build.BRAND.trim().toUpperCase(Locale.ENGLISH);
        return brand.contains("HUAWEI") || brand.contains("HONOR");
    }

    /**
     * 刘海屏是否开启
     *
     * @return
     */
    private static boolean isNotchDisplayEnabled(Context context) {
        int notchStatus = 0;
        try {
            // A missing setting falls back to 0. Only the value 1 counts as enabled, and a read
            // failure also counts as not enabled.
            notchStatus = Settings.Secure.getInt(context.getContentResolver(), "display_notch_status", 0);
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
        return notchStatus == 1;
    }

    /**
     * 全面屏-设置允许使用刘海区
     */
    public static void setFullScreenNotch(final Activity activity) {
        // On API 28+ with a non-null activity, the changed attributes must be written back with
        // setAttributes to take effect. applyNotchScreen below still runs on every API level.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                // 全面屏-设置允许使用刘海区
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                        .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(lp);
            } catch (Exception e) {
                KidsLogUtil.logException(e);
            }
        }
        // 进行刘海屏适配
        applyNotchScreen(activity);
    }

    /**
     * 全面屏-设置允许使用刘海区
     */
    public static void setWindowNotch(Window window) {
        // Same steps as setFullScreenNotch, but for a bare window. The app-wide context from
        // BBHelper stands in because no activity is given.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // 全面屏-设置允许使用刘海区
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                        .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            } catch (Exception e) {
                KidsLogUtil.logException(e);
            }
        }
        // 进行刘海屏适配
        applyNotchWindow(BBHelper.getContext(), window);
    }

    /**
     * 反射HwLayoutParams类，使用addHwFlags添加刘海屏适配方法
     *
     * @param window
     */
    private static void addHwNotchFlag(Window window) {

        final int FLAG_NOTCH_SUPPORT = 0x00010000;

        try {
            // Wraps the window's current LayoutParams in the vendor LayoutParamsEx and calls
            // addHwFlags on the wrapper. Any failure, including a missing class, is logged at
            // debug level only.
            Object[] objects = new Object[]{window.getAttributes()};
            Class<?> cls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor<?> constructor = cls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = constructor.newInstance(objects);
            Method getHwFlags = cls.getMethod("addHwFlags", int.class);
            getHwFlags.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            L.debugFormat("test", "other Exception");
        }
    }

    /**
     * 凹口性质屏幕，缓存安全区域高度
     */
    public static void cacheSafeInset(Activity activity) {
        // Fills the size only while it is 0, so a positive size from computeNotchSize is never
        // replaced. The activity must be attached for getSafeInset to return a nonzero value.
        if (notchSize == 0) {
            notchSize = getSafeInset(activity);
        }
    }

}
