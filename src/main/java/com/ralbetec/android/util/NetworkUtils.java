package com.ralbetec.android.util;

import android.content.Context;

/**
 * Network state through com.blankj.utilcode.util.NetworkUtils (utilcodex), which reads it with
 * the application's context.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public enum NetworkType {
        NETWORK_ETHERNET, NETWORK_WIFI, NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G, NETWORK_UNKNOWN, NETWORK_NO
    }

    public static boolean isConnected(Context context) {
        return com.blankj.utilcode.util.NetworkUtils.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return com.blankj.utilcode.util.NetworkUtils.isWifiConnected();
    }

    public static NetworkType getNetworkType(Context context) {
        return NetworkType.valueOf(com.blankj.utilcode.util.NetworkUtils.getNetworkType().name());
    }

    /**
     * True when the active network is mobile data, on which traffic costs the user.
     */
    public static boolean isMobilePhoneFlow() {
        return com.blankj.utilcode.util.NetworkUtils.isMobileData();
    }

    /**
     * "0" no network, "1" wifi, "2" to "5" the mobile generations 2G to 5G, "-1" any other.
     */
    public static String getNetworkCategory(Context context) {
        switch (getNetworkType(context)) {
            case NETWORK_NO:
                return "0";
            case NETWORK_WIFI:
                return "1";
            case NETWORK_2G:
                return "2";
            case NETWORK_3G:
                return "3";
            case NETWORK_4G:
                return "4";
            case NETWORK_5G:
                return "5";
            default:
                return "-1";
        }
    }
}
