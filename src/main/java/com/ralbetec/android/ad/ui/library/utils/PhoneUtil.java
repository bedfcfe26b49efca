/*
 * Answers device and screen questions: the screen edges in pixels, the display cutout inset, brand
 * checks against fixed strings, and whether the device counts as a tablet. isPad combines the
 * size-class test of isTableDevice with the physical diagonal from isPadScreenSize. It caches the
 * result in static fields until resetCheckDeviceType clears them, unless BbAdShowManager reports a
 * specified device type, whose value is then used on each call. The edge helpers read the
 * application context's resources, so any context works for them.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LogUtil2;

/**
 * 区分手机和pad设备的工具类
 */
public class PhoneUtil {

    /**
     * Returns the edge that is vertical in portrait. In landscape that edge is widthPixels, so a
     * 2400x1080 panel gives 2400 in either orientation.
     */
    public static int getCurrentScreenHeight(Context act) {
        DisplayMetrics dm = getDisplayMetrics(act);

        if (isOrientationLandscape(act)) {
            // 横屏
            return dm.widthPixels;
        } else {
            // 竖屏
            return dm.heightPixels;
        }
    }

    /**
     * Mirror of getCurrentScreenHeight that gives the portrait width, for example 1080 for a
     * 2400x1080 panel in either orientation.
     */
    public static int getCurrentScreenWidth(Context act) {
        DisplayMetrics dm = getDisplayMetrics(act);

        if (isOrientationLandscape(act)) {
            // 横屏
            return dm.heightPixels;
        } else {
            // 竖屏
            return dm.widthPixels;
        }
    }

    private static DisplayMetrics getDisplayMetrics(Context ctx) {
        Resources resources = ctx.getApplicationContext().getResources();
        return resources.getDisplayMetrics();
    }

    /**
     * The context must be an Activity, because it is cast directly. Returns the top safe inset of
     * the display cutout, or 0 below API 28, when the root insets are not available yet, or when
     * there is no cutout.
     */
    public static int getSpecialShapeScreenStatusBarHeight(Context context) {

        int statusBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            if (decorView != null) {
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        statusBarHeight = displayCutout.getSafeInsetTop();
                    }
                }
            }
        }

        if (statusBarHeight > 0) {
            LogUtil2.errorFormat("AdTest", "是异形屏");
            LogUtil2.errorFormat("AdTest", "------------------------------------------------------------");
        }
        return statusBarHeight;
    }


    /**
     * Case-insensitive match of Build.BRAND against two fixed brand strings; a null brand gives
     * false.
     */
    public static boolean isHuaweiPhone() {
        String brand = android.os.Build.BRAND;
        if ("honor".equalsIgnoreCase(brand) || "huawei".equalsIgnoreCase(brand)) {
            return true;
        }
        return false;
    }

    /**
     * 是否为横屏的
     */
    private static boolean isOrientationLandscape(Context c) {
        int orientation = c.getApplicationContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;

    }

    private static final String EEBBK = "eebbk";

    /**
     * 是否为点读机的品牌型号
     */
    public static boolean isTutoringMachine() {
        String brand = android.os.Build.BRAND;
        if (EEBBK.equalsIgnoreCase(brand)) {
            return true;
        }
        return false;
    }

    public static boolean isXiaoMiPhone() {
        String brand = android.os.Build.BRAND;
        if ("xiaomi".equalsIgnoreCase(brand) || "redmi".equalsIgnoreCase(brand)) {
            return true;
        }
        return false;
    }

    /**
     * True until the first detecting isPad call after a reset; while it is true, isPadDevice holds
     * no detected value yet.
     */
    private static boolean checkDeviceType = true;
    private static boolean isPadDevice;
    /**
     * 重置设备类型的判断条件
     */
    public static void resetCheckDeviceType() {
        checkDeviceType = true;
        isPadDevice = false;
    }

    /**
     * 是否为平板
     */
    public static boolean isPad(Context context) {
        // A specified device type overrides detection and is re-read on every call, overwriting
        // the cached value each time.
        if (BbAdShowManager.getInstance().isSpecifyDevice()) {
            isPadDevice = BbAdShowManager.getInstance().isPad();
        } else {
            if (checkDeviceType) {
                // The flag is cleared before detecting, so detection runs once per reset. The &&
                // skips isPadScreenSize when the size class is below large.
                checkDeviceType = false;

                isPadDevice = isTableDevice(context) && isPadScreenSize();

                LogUtil2.errorFormat("ExampleAd_Ad",
                        "是否是pad ：" + isPadDevice);
            }
        }
        return isPadDevice;
    }

    /**
     * 根据dpi判断是否为PAD 不小于7.5寸的
     */

    public static boolean isPadScreenSize() {
        // Computes the physical diagonal in inches as sqrt((w/dpi)^2 + (h/dpi)^2). For example, a
        // 1600x2560 window at 320 dpi gives 5 and 8 inches and a diagonal of about 9.43, so the
        // result is true.
        WindowManager windowManager = (WindowManager) BBModuleManager.getContext().getSystemService(Context.WINDOW_SERVICE);
        double x, y;
        // API levels above Q measure the current window bounds with one densityDpi for both axes.
        // Older levels use the default display's metrics with separate x and y dpi.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (windowManager.getCurrentWindowMetrics() == null) {
                return false;
            }
            Rect rect = windowManager.getCurrentWindowMetrics().getBounds();
            if (rect == null) {
                return false;
            }
            Configuration mConfiguration = BBModuleManager.getContext().getResources().getConfiguration();
            float density = mConfiguration.densityDpi; //当前屏幕的密度DPI（120/160/240/320）
            x = Math.pow((double) rect.width() / density, 2);
            y = Math.pow((double) rect.height() / density, 2);
        } else {
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        }
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        // The 7.5-inch threshold is inclusive.
        return screenInches >= 7.5;
    }

    /**
     * 判断是否为平板设备
     *
     * @return 如果是pad，则返回true
     */
    public static boolean isTableDevice(Context context) {
        // Uses the given context's configuration rather than the module context; true for the
        // large and xlarge size classes.
        return (context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
