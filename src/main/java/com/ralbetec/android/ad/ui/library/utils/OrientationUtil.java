/*
 * Reads the configuration of the module-wide context from BBModuleManager to tell whether the
 * screen is in landscape and whether its size class is large or bigger.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.res.Configuration;

import com.ralbetec.android.base.BBModuleManager;

/**
 * 横竖屏工具类
 */
public class OrientationUtil {
    /**
     * 是否为横屏的
     */
    public static boolean isOrientationLandscape() {
        int orientation = BBModuleManager.getContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;

    }

    /**
     * 是否是平板设备
     *
     * @return true是
     */
    public static boolean isTablet() {
        // Masking screenLayout keeps only the size class, so LARGE and XLARGE pass while SMALL and
        // NORMAL fail.
        return (BBModuleManager.getContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
