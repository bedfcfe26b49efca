/*
 * Gives screen size and orientation. The no-argument getters pass straight to utilcodex's
 * ScreenUtils, while the Activity overloads measure that activity's own default display.
 */
package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.ScreenUtils (utilcodex), for the members this project calls.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
    }
    public static int getScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
    }
    public static int getAppScreenWidth() {
        return com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth();
    }
    public static int getAppScreenHeight() {
        return com.blankj.utilcode.util.ScreenUtils.getAppScreenHeight();
    }
    public static boolean isPortrait() {
        return com.blankj.utilcode.util.ScreenUtils.isPortrait();
    }

    /**
     * Width of the area the activity's window may use, bars excluded.
     */
    public static int getAppScreenWidth(android.app.Activity activity) {
        // Display.getSize fills this point in pixels, and the values follow the current rotation.
        android.graphics.Point size = new android.graphics.Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.x;
    }

    /**
     * Uses the same reading as the width overload, with y as the height. Width and height swap
     * when the device rotates.
     */
    public static int getAppScreenHeight(android.app.Activity activity) {
        android.graphics.Point size = new android.graphics.Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size.y;
    }
}
