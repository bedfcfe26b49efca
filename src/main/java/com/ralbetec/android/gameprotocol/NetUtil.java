/*
 * Maps the current connection type, read through NetworkUtils with the context held by
 * BBModuleManager, to a short label and logs it. The nested Body class is empty.
 */
package com.ralbetec.android.gameprotocol;

import android.annotation.SuppressLint;
import android.util.Log;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;

/**
 * Suppresses the lint warning about the network-state permission for the lookups in this class.
 */
@SuppressLint("MissingPermission")
public class NetUtil {

    public static class Body {

    }

    public static String getNetworkTypeName() {
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType(BBModuleManager.getContext());
        // Label for no network. It is kept both when the type is null and for NETWORK_NO.
        String netTypeStr = "无网络";
        if (netType != null) {
            switch (netType) {
                case NETWORK_2G:
                    netTypeStr = "2G";
                    break;
                case NETWORK_3G:
                    netTypeStr = "3G";
                    break;
                case NETWORK_4G:
                    netTypeStr = "4G";
                    break;
                case NETWORK_5G:
                    netTypeStr = "5G";
                    break;
                case NETWORK_WIFI:
                    netTypeStr = "WIFI";
                    break;
                case NETWORK_NO:
                    break;
                default:
                    // Any enum value not matched above yields "unknow".
                    netTypeStr = "unknow";
                    break;
            }
        }
        Log.i("NetUtil", "getNetworkType : " + netTypeStr);
        return netTypeStr;
    }

}
