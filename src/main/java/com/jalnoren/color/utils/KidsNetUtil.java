/*
 * Answers network questions two ways: a cached netType, filled lazily on first read and updated by
 * refreshNetState, and direct reads of the active NetworkInfo. The type is TYPE_NONE when nothing
 * is connected, otherwise the ConnectivityManager type, which typeName maps to a short label.
 * System lookups that throw count as no network or no SIM.
 */
package com.jalnoren.color.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralbetec.android.base.BBModuleManager;

/**
 * Network state. isWifi, isMobileNetwork and getNetStateName read the state kept by
 * refreshNetState (NetReceiver calls it on each change); the others ask the system each time.
 */
public class KidsNetUtil {

    /**
     * Marks that nothing has been read yet; getNetType reads the state once while the cache still
     * holds this value.
     */
    private static final int TYPE_UNKNOWN = -2;
    private static final int TYPE_NONE = -1;

    private static volatile int netType = TYPE_UNKNOWN;

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    /**
     * Reads the state again; true when it differs from the one kept before.
     */
    public static boolean refreshNetState() {
        int type = readNetType();
        // E.g. cached wifi (1) then mobile (0) gives true; the first call after startup compares
        // against TYPE_UNKNOWN, so it reports a change.
        boolean changed = type != netType;
        netType = type;
        return changed;
    }

    public static boolean isWifi() {
        return getNetType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        return getNetType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static String getNetStateName() {
        return typeName(getNetType());
    }

    /**
     * Unlike getNetStateName, reads the system now and leaves the cached state alone.
     */
    public static String getNetworkType() {
        return typeName(readNetType());
    }

    /**
     * The MCC+MNC of the SIM, "" without one.
     */
    public static String getSimOperator() {
        try {
            TelephonyManager manager = (TelephonyManager) BBModuleManager.getContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager == null ? null : manager.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    private static int getNetType() {
        if (netType == TYPE_UNKNOWN) {
            refreshNetState();
        }
        return netType;
    }

    private static int readNetType() {
        NetworkInfo info = getActiveNetworkInfo();
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        return info.getType();
    }

    private static String typeName(int type) {
        switch (type) {
            case TYPE_NONE:
                return "none";
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            // Ethernet, VPN and every other type map to other.
            default:
                return "other";
        }
    }

    private static NetworkInfo getActiveNetworkInfo() {
        try {
            ConnectivityManager manager = (ConnectivityManager) BBModuleManager.getContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
