/*
 * Answers two connectivity questions from ConnectivityManager. Both return false rather than throw
 * when the service is missing or a call fails.
 */
package com.jalnoren.soundevaluation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Describe：网络工具类
 */

public class NetUtil {

    /**
     * 网络是否可用
     * 已连接 且可用
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            Object networkHelper = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (networkHelper == null) {
                return false;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) networkHelper;
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // Returns true only when an active network exists and reports itself available.
            return !(info == null || !info.isAvailable());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isWifi(Context context) {
        try {
            Object networkHelper = context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (networkHelper == null) {
                return false;
            }
            ConnectivityManager cm = (ConnectivityManager) networkHelper;
            // If the device has no Wi-Fi network info, getNetworkInfo returns null; the resulting
            // NullPointerException is caught below and gives false.
            NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifiState != null) {
                // A connection that is still being set up already counts as Wi-Fi.
                if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
