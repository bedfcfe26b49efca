/*
 * Measures the app's screen and works out a safe area for the game container, returning both as
 * JSON from getContainerInfo. getSafeAreaBean starts from the app screen size minus the navigation
 * bar. If any vendor check or the API 28 cutout check finds a notch, it narrows the edges using
 * the cutout's safe insets or the status bar height. getContainerInfo stores the measured size in
 * the singleton's fields and adjusts the safe area in landscape. Positive sizes passed by the
 * caller override the container size. The navigation bar and status bar helpers read framework
 * dimension resources and return 0 when those are missing.
 */
package com.ralbetec.android.game.adapter.device;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowInsets;

import com.ralbetec.android.util.BarUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ScreenUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 说明：设备信息相关的工具类
 */
public class DeviceInfoUtil {


    private DeviceInfoUtil() {
    }

    private static class SingletonHolder {
        /**
         * Built when the holder class is first initialized on the first getDefault call, and JVM
         * class initialization ensures only one instance even under concurrent first calls.
         */
        public static final DeviceInfoUtil instance = new DeviceInfoUtil();
    }

    public static DeviceInfoUtil getDefault() {
        return DeviceInfoUtil.SingletonHolder.instance;
    }

    /**
     * Written only by getContainerInfo, so the getters return 0 until it has run with a non-null
     * activity. Afterwards they hold the latest call's values, with the width possibly narrowed in
     * landscape.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    public int getScreenHeight() {
        return mScreenHeight;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    // VIVO 其他 带劉海
    public final static int VIVO_NOTCH = 0x00000020;//是否有刘海

    /*
     * 获取NavigationBar高度
     */
    public static int getNavigationBarHeight(Activity activity) {
        // Returns 0 unless a navigation bar is judged present, it is currently visible, and the
        // framework dimension resource exists.
        if (hasNavBar(activity)) {
            if (BarUtils.isNavBarVisible(activity)) {
                Resources resources = activity.getResources();
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    return resources.getDimensionPixelSize(resourceId);
                }
            }

        }
        return 0;
    }

    /**
     * 虚拟导航键
     */
    @TargetApi(14)
    public static boolean hasNavBar(Activity activity) {
        Resources res = activity.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);

            // check override flag
            String sNavBarOverride = getNavBarOverride();
            // The qemu.hw.mainkeys property overrides the resource: "1" forces no bar, "0" forces
            // a bar, and any other value, or null, keeps the resource value.
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // fallback
            // When the resource is missing, a device with a hardware menu key is taken to have no
            // on-screen bar.
            return !ViewConfiguration.get(activity).hasPermanentMenuKey();
        }
    }

    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        try {
            // SystemProperties is reached by reflection. Any failure, including a missing class or
            // a security error, leaves the result null, which hasNavBar treats as no override.
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
        }
        return sNavBarOverride;
    }

    /**
     * 是否有刘海屏
     * 华为----
     *
     * @param context Context
     * @return 是否有刘海
     */
    private boolean hasNotchAtHuawei(Context context) {
        // Starts false and stays false when the vendor class or method is absent, so on other
        // devices this probe does not count toward hasNotch; the Vivo and Xiaomi probes follow the
        // same pattern.
        boolean ret = false;
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (Boolean) get.invoke(HwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "hasNotchInScreen Exception");
            }
        } catch (Throwable ignored) {
        }
        return ret;
    }

    private boolean hasNotchAtVivo(Context context) {

        boolean ret = false;
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class ftFeature = cl.loadClass("android.util.FtFeature");
                Method get = ftFeature.getMethod("isFeatureSupport", int.class);
                ret = (Boolean) get.invoke(ftFeature, DeviceInfoUtil.VIVO_NOTCH);
            } catch (ClassNotFoundException e) {
                Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
            } catch (Exception e) {
                Log.e("Notch", "hasNotchAtVivo Exception");
            }
        } catch (Throwable ignored) {
        }
        return ret;
    }

    private boolean hasNotchAtXiaoMi(Context context) {
        boolean ret = false;
        try {
            try {
                ClassLoader classLoader = context.getClassLoader();
                @SuppressWarnings("rawtypes")
                Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
                //参数类型
                @SuppressWarnings("rawtypes")
                Class[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = int.class;
                Method getInt = SystemProperties.getMethod("getInt", paramTypes);
                //参数
                Object[] params = new Object[2];
                // Reads ro.miui.notch with a default of 0, and only the value 1 counts as a notch.
                params[0] = new String("ro.miui.notch");
                params[1] = Integer.valueOf(0);
                int hasNotch = (Integer) getInt.invoke(SystemProperties, params);
                ret = hasNotch == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable ignored) {
        }
        return ret;
    }

    public String getContainerInfo(Activity activity, int screenWidth, int screenHeight) {
        if (activity != null) {
            //初始化计算方法
            mScreenWidth = ScreenUtils.getAppScreenWidth();
            mScreenHeight = ScreenUtils.getAppScreenHeight();

            //通过方方法初始化的数据
            SafeAreaBean safeAreaBean = getSafeAreaBean(activity);
            // The adjustments below apply only in landscape; in portrait the safe area from
            // getSafeAreaBean is returned as computed.
            int ori = activity.getResources().getConfiguration().orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                // A positive caller width smaller than the measured width replaces the safe area
                // with 0..screenWidth. Otherwise a full-screen window takes the safe area's right
                // edge as the screen width, and a non-full-screen one shifts the safe area to
                // start at 0 with the same width. For example, left 80 and right 2200 give width
                // 2120 and a safe area of 0..2120.
                if (this.isFullScreen(activity)) {
                    if (screenWidth > 0 && screenWidth < mScreenWidth) {
                        safeAreaBean.setLeft(0);
                        safeAreaBean.setRight(screenWidth);
                    } else {
                        mScreenWidth = safeAreaBean.getRight();
                    }
                } else {
                    if (screenWidth > 0 && screenWidth < mScreenWidth) {
                        safeAreaBean.setLeft(0);
                        safeAreaBean.setRight(screenWidth);
                    } else {
                        //围绕安全区域
                        mScreenWidth = safeAreaBean.getRight() - safeAreaBean.getLeft();
                        safeAreaBean.setLeft(0);
                        safeAreaBean.setRight(mScreenWidth);
                    }
                }
            }
            // Non-positive caller sizes fall back to the measured values, so passing 0 and 0
            // reports the app screen size, with the width as adjusted above.
            screenWidth = screenWidth <= 0 ? mScreenWidth : screenWidth;
            screenHeight = screenHeight <= 0 ? mScreenHeight : screenHeight;

            // Joins two Gson outputs into one object with the keys "container" and "safeArea".
            return "{\"container" + "\":" + GsonUtils.toJson(new ContainerBean(screenWidth, screenHeight)) + "," +
                    "\"safeArea" + "\":" + GsonUtils.toJson(safeAreaBean) + "}";
        }

        // A null activity yields null and leaves the stored screen size unchanged.
        return null;
    }

    private boolean hasNotchP(Activity activity) {
        boolean isNotchP = false;
        // Needs API 28 and a window attached to the view hierarchy; before attachment
        // getRootWindowInsets returns null and the check gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decorView = activity.getWindow().getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && !rects.isEmpty()) {
                        isNotchP = true;
                    }
                }
            }
        }
        return isNotchP;
    }

    private boolean hasNotchAtOPPO(Context context) {
        // Checks an OPPO system feature flag through the package manager rather than by
        // reflection.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }
    private boolean hasNotch(Activity activity) {
        // The checks run in this order and stop at the first one that returns true.
        return hasNotchAtHuawei(activity) || hasNotchAtXiaoMi(activity) || hasNotchAtOPPO(activity) || hasNotchAtVivo(activity) || hasNotchP(activity);
    }

    private boolean isFullScreen(Activity activity) {
        // Full screen here means the decor view is exactly as wide as the app screen, so a view
        // not yet laid out, with width 0, counts as not full screen.
        return activity.getWindow().getDecorView().getWidth() == ScreenUtils.getAppScreenWidth();
    }

    public SafeAreaBean getSafeAreaBean(Activity activity) {

        int osScreenWidth = ScreenUtils.getAppScreenWidth();
        int osScreenHeight = ScreenUtils.getAppScreenHeight();

        // 是否存在NavigationBar
        int navigationBarHeight = getNavigationBarHeight(activity);
        int statusBarHeight = getStatusBarHeight(activity);
        int left = 0;
        // Default edges cover the whole app screen, with the navigation bar height taken off the
        // right. For example, width 2340 and a bar of 130 give right 2210.
        int right = osScreenWidth - navigationBarHeight;
        int top = 0;
        int bottom = osScreenHeight;

        // 是否 有刘海
        boolean hasNotch = hasNotch(activity);

        if (hasNotch) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                View decorView = activity.getWindow().getDecorView();
                if (decorView.getRootWindowInsets() != null) {
                    DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
                    if (displayCutout != null) {
                        // With cutout data, each edge moves in by its safe inset, and the right
                        // edge also loses the navigation bar height. For example, width 2340, left
                        // inset 80, right inset 0 and a bar of 130 give left 80 and right 2210.
                        left = displayCutout.getSafeInsetLeft();
                        right = ScreenUtils.getAppScreenWidth() - displayCutout.getSafeInsetRight() - getNavigationBarHeight(activity);
                        top = displayCutout.getSafeInsetTop();
                        bottom = ScreenUtils.getAppScreenHeight() - displayCutout.getSafeInsetBottom();
                    } else {
                        // A notch was detected but no cutout data is available, so the status bar
                        // height is used as the left inset instead.
                        left = statusBarHeight;
                        right = osScreenWidth - getNavigationBarHeight(activity);
                        top = 0;
                        bottom = osScreenHeight;
                    }
                } else {
                    left = statusBarHeight;
                    right = osScreenWidth - navigationBarHeight;
                    top = 0;
                    bottom = osScreenHeight;
                }
            } else {
                left = statusBarHeight;
                right = osScreenWidth - getNavigationBarHeight(activity);
                top = 0;
                bottom = osScreenHeight;
            }
        }

        return new SafeAreaBean(left, top, right, bottom);
    }

    /**
     * Reads the framework status_bar_height dimension through the application context, and returns
     * 0 for a null activity or a missing resource.
     */
    public int getStatusBarHeight(Activity activity) {
        int resourceId;
        int height = 0;
        if (activity != null) {
            resourceId = activity.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = activity.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
        }

        return height;
    }
}
