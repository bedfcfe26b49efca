/*
 * Debounces clicks by comparing the current time with the last recorded click, kept either in one
 * static field shared by all global checks or in a tag stored on each view.
 */
package com.jalnoren.color.utils;

import android.view.View;

/**
 * 点击工具
 *
 */
public final class ClickUtils {

    private static long lastClickTime;



    public static void resetClickTime() {
        lastClickTime = 0;
    }


    /**
     * 是否是快速点击
     *
     * @return true:是，false:不是
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // The time is recorded even when the click counts as fast, so calls 600 ms apart keep
        // counting as fast because each call moves the reference time.
        lastClickTime = time;
        return timeD < 1000;
    }




    /**
     * 是否是快速点击
     *
     * @param interval 毫秒
     * @return true:是，false:不是
     */
    public static boolean isFastClickWithin(long interval) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD < interval;
    }



    /**
     * 是否是快速点击
     *
     * @param view 需要判断的控件
     * @return true:是，false:不是
     */
    public static boolean isViewFastClick(View view) {
        return isViewFastClickWithin(view, 1000);
    }

    /**
     * 是否是快速点击
     *
     * @param interval 毫秒
     * @param view     需要判断的控件
     * @return true:是，false:不是
     */
    public static boolean isViewFastClickWithin(View view, long interval) {
        if (view == null) {
            return isFastClickWithin(interval);
        }
        // The first click on a view only stores the time and is not fast; a fast click leaves the
        // stored time unchanged, so the window counts from the last accepted click.
        Long lastClickTag = (Long) view.getTag(-16777216);
        if (lastClickTag == null) {
            view.setTag(-16777216, System.currentTimeMillis());
            return false;
        }
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastClickTag) < interval) {
            return true;
        } else {
            view.setTag(-16777216, now);
            return false;
        }

    }



}
