package com.ralbetec.android.util;

/**
 * Hands on to com.blankj.utilcode.util.DeviceUtils (utilcodex), for the members this project calls.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getSDKVersionCode() {
        return com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode();
    }
    public static java.lang.String getModel() {
        return com.blankj.utilcode.util.DeviceUtils.getModel();
    }
    public static java.lang.String getManufacturer() {
        return com.blankj.utilcode.util.DeviceUtils.getManufacturer();
    }
}
