package com.ralbetec.android.util;

import android.content.res.Configuration;

public class PhoneOrPadCheckUtils {

    /**
     * A pad is a device whose screen is of the large size class or bigger.
     */
    public static boolean isPad() {
        int screenLayout = com.blankj.utilcode.util.Utils.getApp().getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
