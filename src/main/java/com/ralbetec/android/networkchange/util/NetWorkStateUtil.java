/*
 * Classifies the device's connection as an integer code: 0 for no usable network or no context, 1
 * for Wi-Fi, 2 for mobile data. getNetworkType queries ConnectivityManager for the active network,
 * and getCurrentNetworkType runs it against BBModuleManager's context. The two boolean checks ask
 * ConnectivityManager about the mobile network or about every known network, and both take the
 * manager from BBModuleManager's context rather than from their argument.
 */
package com.ralbetec.android.networkchange.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralbetec.android.base.BBModuleManager;

/**
 * Description : 网络工具类
 */
public class NetWorkStateUtil {
    public static int getNetworkType(Context context) {
        // Starts at 0, so a null context, a null active network, or a type that is neither Wi-Fi
        // nor mobile all report no network.
        int netType = 0;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                int nType = networkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // Every branch of the subtype chain below assigns 2, so any mobile connection
                    // yields 2 whatever its subtype or roaming state; for example an LTE link
                    // while roaming falls through to the final else and still returns 2.
                    int nSubType = networkInfo.getSubtype();
                    TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(
                            Context.TELEPHONY_SERVICE);
                    if (nSubType == TelephonyManager.NETWORK_TYPE_LTE && !mTelephony.isNetworkRoaming()) {
                        netType = 2;
                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                            || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                            || (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 && !mTelephony.isNetworkRoaming())
                            || nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                            || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                        netType = 2;
                    } else if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA && !mTelephony.isNetworkRoaming()) {
                        netType = 2;
                    } else {
                        netType = 2;
                    }
                }
            }
        }

        return netType;
    }

    /**
     * 获取当前网络状态
     * 0 无网络 ，1 wifi, 2 流量
     */
    public static int getCurrentNetworkType() {
        int netType = 0;
        // Each case copies the value through unchanged, and any code other than 0, 1 or 2 leaves
        // the result at 0.
        int netWorkType = NetWorkStateUtil.getNetworkType(BBModuleManager.getContext());
        switch (netWorkType) {
            case 0:
                netType = 0;
                break;
            case 1:
                netType = 1;
                break;
            case 2:
                netType = 2;
                break;
        }
        return netType;

    }

    /**
     * 判断是不是移动网络
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) BBModuleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean mobileNw = false;
        if (connectivityManager != null) {
            // Asks for the mobile network specifically, so this reports true when mobile data is
            // connected even if another network, such as Wi-Fi, is the active one.
            NetworkInfo activeNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetwork != null) {
                mobileNw = activeNetwork.isConnected();
            }
        }
        return mobileNw;
    }

    /**
     * 判断有没有网
     *
     * @return 是否有可用的网
     */
    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) BBModuleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] netinfos = connectivityManager.getAllNetworkInfo();
            if (netinfos != null) {
                // Returns true on the first connected network of any type; an empty or null array,
                // or a null manager, yields false.
                for (int i = 0; i < netinfos.length; i++) {
                    if (netinfos[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
