/*
 * Reports network connectivity and type in two ways. The cached path keeps connected and a coarse
 * netType code in static fields. refreshNetState updates them at most once per
 * CHECK_INTERVAL_MILLIS on read, and on every change event once the first cached read has
 * registered a NetChangeManager listener. getNetState instead queries ConnectivityManager and
 * TelephonyManager each time and maps the result to a NetState generation, using ServiceState text
 * to tell 5G from LTE. queryNetworkAvailable ties them together, falling back to getNetState when
 * the capability and legacy checks both find no connection.
 */
package com.ralbetec.jalnoren.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralbetec.android.util.ReflectUtils;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.manager.NetChangeManager;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;

public class NetUtil {

    public enum NetState{
        NET_NO,// 没有网络
        NET_2G,// 2g
        NET_3G,// 3g
        NET_4G,// 4g
        NET_5G,// 5g
        NET_WIFI, // wifi
        NET_ETHER, // 有线网络
        NETWORN_MOBILE,
        NET_UNKNOWN, // 未知网络
    }

    /**
     * Starts true, but the first cached read refreshes it before returning, since
     * registerNetListener calls refreshNetState.
     */
    private static volatile boolean connected = true;
    // 3: 有线, 1: wifi, 2: 移动网络, 100: 其他已连接网络, -1/0: 无
    private static volatile int netType;

    /**
     * Uptime of the last refresh; 0 means no refresh has happened yet, and refreshIfExpired then
     * registers the listener.
     */
    private static volatile long lastCheckTime = 0;

    /**
     * With a check at uptime 5000, a cached read at 5800 reuses the stored values and one at 6001
     * triggers a refresh.
     */
    private static long CHECK_INTERVAL_MILLIS = 1000;

    /**
     * 对根据Android系统返回的网络类型做一次细化，Android系统返回的一些网络类型并不能完全知道当前属于哪种类型
     *
     * @param context
     * @param networkType
     * @return
     */
    @SuppressLint("NewApi")
    private static int refineNetworkType(Context context, int networkType) {
        try {
            // Only runs on API 29 and above with READ_PHONE_STATE granted; otherwise, or on any
            // error, the input type is returned unchanged.
            if (Build.VERSION.SDK_INT >= 29
                    && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    int defaultDataSubId = getDefaultDataSubId();
                    ServiceState serviceState = null;
                    // Without a valid default data subscription the TelephonyManager's own
                    // ServiceState is used; otherwise the per-subscription state is fetched by
                    // reflection, falling back to the same default call when that yields no
                    // ServiceState.
                    if (defaultDataSubId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                        serviceState = tm.getServiceState();
                    } else {
                        Object obj = ReflectUtils.invokeMethod(tm, "android.telephony.TelephonyManager",
                                "getServiceStateForSubscriber", new Class[]{int.class},
                                defaultDataSubId);
                        if (obj instanceof ServiceState) {
                            serviceState = (ServiceState) obj;
                        }
                        if (serviceState == null) {
                            //尝试直接取
                            serviceState = tm.getServiceState();
                        }
                    }
                    if (serviceState != null) {
                        // Only upgrades to NR; a ServiceState with no matching nrState text leaves
                        // the LTE type as it was.
                        boolean nr5gAvailable = isNr5gConnected(serviceState.toString());
                        if (nr5gAvailable) {
                            networkType = TelephonyManager.NETWORK_TYPE_NR;
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){

        }
        return networkType;
    }

    @SuppressLint("NewApi")
    private static void refreshIfExpired() {
        // The first call registers the change listener, which also does the first refresh; later
        // calls refresh only once the interval has passed.
        if (lastCheckTime == 0) {
            /**
             * 第一次添加网络监听器
             **/
            registerNetListener();
        } else {
            if (SystemClock.uptimeMillis() - lastCheckTime > CHECK_INTERVAL_MILLIS) {
                /**
                 * 距上次检查超过间隔时间即刷新网络状态
                 **/
                refreshNetState();
            }
        }
    }


    /**
     * Reads live system state on every call; the local netType shadows the static field, so the
     * cache is not touched.
     */
    public static NetState getNetState(){
        // Any exception lands in the outer catch and returns whatever state was set, NET_NO if
        // none.
        NetState state = NetState.NET_NO;
        try {

            ConnectivityManager manager = (ConnectivityManager) BBHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            int netType = -1;
            try {
                Network activeNw = manager.getActiveNetwork();
                if (activeNw == null) {
                    netType = -1;
                } else {
                    // Transports are checked in order ethernet, wifi, cellular, so a network
                    // reporting more than one is classed by the first match.
                    NetworkCapabilities nc = manager.getNetworkCapabilities(activeNw);
                    if (nc == null) {
                        netType = -1;
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return NetState.NET_ETHER;
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return NetState.NET_WIFI;
                    } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        TelephonyManager telManager = (TelephonyManager) BBHelper.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                        if (telManager != null) {
                            // Cellular needs READ_PHONE_STATE; without it the type stays -1 and
                            // the legacy NetworkInfo fallback below decides.
                            if (BBHelper.getContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                    netType = telManager.getDataNetworkType();
                                } else {
                                    netType = telManager.getNetworkType();
                                }
                            } else {
                                netType = -1;
                            }
                            // Only an LTE reading is passed to refineNetworkType, which may turn
                            // it into NR.
                            if (netType == TelephonyManager.NETWORK_TYPE_LTE) {
                                try {
                                    netType = refineNetworkType(BBHelper.getContext(), netType);
                                } catch (Exception ignore) {
                                }
                            }
                        } else {
                            netType = -1;
                        }
                    } else {
                        netType = -1;
                    }
                }
            } catch (Exception e) {
                netType = -1;
            }
            String mobileNetworkName = null;
            // -1 (no answer) and 0 (TelephonyManager.NETWORK_TYPE_UNKNOWN) both fall back to the
            // legacy active NetworkInfo, which can still report wifi or a mobile subtype.
            if (netType == -1 || netType == 0) {
                NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
                if (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting()) {
                    if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return NetState.NET_WIFI;
                    } else if (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        netType = mNetworkInfo.getSubtype();
                    }
                }
                // The subtype name is kept for the default case below; it is read even when the
                // info is not connected.
                mobileNetworkName = mNetworkInfo != null ? mNetworkInfo.getSubtypeName() : null;
            }

            // A 0 that the fallback could not replace is not -1, so it reaches the switch and ends
            // in the default branch.
            if( netType != -1){
                    switch (netType) {
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            state = NetState.NET_2G;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS: {
                            state = NetState.NET_3G;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            state = NetState.NET_4G;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_NR: {
                            state = NetState.NET_5G;
                            break;
                        }
                        // Unlisted codes fall here; for example, subtype name "WCDMA" gives
                        // NET_3G, while a null or other name gives NETWORN_MOBILE.
                        default:
                            // 按子类型名称识别 3G 网络
                            if (mobileNetworkName != null && (
                                    mobileNetworkName.equalsIgnoreCase("TD-SCDMA")
                                            || mobileNetworkName.equalsIgnoreCase("WCDMA") ||
                                            mobileNetworkName.equalsIgnoreCase("CDMA2000"))) {
                                state = NetState.NET_3G;
                            } else {
                                state = NetState.NETWORN_MOBILE;
                            }
                    }
                }else{
                    state = NetState.NET_NO;
            }
       }catch (Exception e){
            e.printStackTrace();
       }
      return state;
    }

    /**
     * 获取当前网络类型
     * @return
     */
    public static String getNetworkName() {
        // Uses the cached netType, so ethernet and other connected types (3 or 100) get the
        // no-network label.
        if (NetUtil.isWifi()) {
            return "WIFI";
        }
        if (NetUtil.isMobile()) {
            return "数据网络";
        }
        return "无网络";
    }

    @SuppressLint("NewApi")
    private static int getDefaultDataSubId() {
        return SubscriptionManager.getDefaultDataSubscriptionId();
    }

    @SuppressLint("MissingPermission")
    private static synchronized void registerNetListener() {
        // Rechecked under the class lock because refreshIfExpired tests lastCheckTime without it,
        // so two first readers register only one listener.
        if (lastCheckTime != 0) {
            return;
        }
        // Refreshing first sets lastCheckTime, which stops later callers from registering again.
        NetUtil.refreshNetState();
        NetChangeManager.getInstance().addListener(new NetChangeManager.NetWorkChangeListener() {
            @Override
            public void onNetworkChanged(Context context, Intent intent, int change) {
                // Each change event refreshes through ThreadManager.run instead of inside the
                // callback.
                ThreadManager.run(new Runnable() {
                    @Override
                    public void run() {
                        /**
                         * 网络状态发生改变 刷新一次网络状态
                         **/
                        NetUtil.refreshNetState();
                    }
                });
            }
        });
    }

    public static boolean isMobileType() {
        refreshIfExpired();
        // 2 is the cellular code written by queryNetworkAvailable.
        return netType == 2;
    }
    /**
     *  是否有网
     */
    public static boolean isNetworkAvailableCached() {
        try {
            // If the refresh throws, the answer is false rather than the stale cached value.
            refreshIfExpired();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return connected;
    }

    /**
     * 是否有网
     * @param checkNow
     * true:不使用缓存，直接取系统的实时值
     * false:沿用缓存方式
     * @return
     */
    public static boolean isNetworkAvailable(boolean checkNow) {
        // checkNow refreshes immediately, ignoring the interval, and also updates the cache and
        // timestamp used by cached reads.
        if (checkNow) {
            refreshNetState();
            return connected;
        } else {
            return isNetworkAvailableCached();
        }
    }

    private static boolean isNr5gConnected(String serviceString) {
        if (TextUtils.isEmpty(serviceString)) {
            return false;
        }
        // Matches text in ServiceState.toString, so the result depends on that string's format.
        return serviceString.contains("nrState=NOT_RESTRICTED")
                || serviceString.contains("nrState=CONNECTED");
    }

    public static boolean isMobile() {
        return isMobileType();
    }

    public static boolean isWifi(){
        refreshIfExpired();
        // TYPE_WIFI is 1, the same value queryNetworkAvailable stores for wifi.
        return netType == ConnectivityManager.TYPE_WIFI;
    }

    @SuppressLint("NewApi")
    public static void refreshNetState() {
        // netType is written during the query, before connected and the timestamp are updated.
        connected = queryNetworkAvailable();
        lastCheckTime = SystemClock.uptimeMillis();
    }


    /**
     * 是否有网络
     * @return
     */
    @SuppressLint("NewApi")
    private static boolean queryNetworkAvailable() {
        boolean networkAvailable = false;
        try {
            // Three checks run in turn, each only while no connection has been found:
            // NetworkCapabilities, the legacy NetworkInfo, then getNetState; netType keeps
            // whatever the last executed check wrote.
            final ConnectivityManager connectivityManager = (ConnectivityManager) BBHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                // Without the service the type is 0, which the cached readers treat as no network.
                netType = 0;
                return networkAvailable;
            }
            Network activeNetwork = connectivityManager.getActiveNetwork();
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (nc != null) {
                networkAvailable = nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    netType = 3;
                } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    netType = ConnectivityManager.TYPE_WIFI;
                } else if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    netType = 2;
                } else if (networkAvailable) {
                    netType = 100;
                } else {
                    netType = -1;
                }
                // A recognized transport counts as connected even without the INTERNET capability;
                // for example, wifi lacking it gives netType 1 and true.
                if (!networkAvailable) {
                    networkAvailable = netType != -1;
                }
            }
            if (!networkAvailable) {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null) {
                    networkAvailable = info.isConnected();
                    int type = info.getType();
                    if (type == ConnectivityManager.TYPE_ETHERNET) {
                        netType = 3;
                    } else if (type == ConnectivityManager.TYPE_WIFI) {
                        netType = ConnectivityManager.TYPE_WIFI;
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        netType = 2;
                    } else if (networkAvailable) {
                        netType = 100;
                    } else {
                        netType = -1;
                    }
                }
            }
            if(!networkAvailable){
                // This last check does not change netType, so a connection found only here leaves
                // the type from the earlier checks.
                networkAvailable = getNetState() != NetState.NET_NO;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reports no network; netType may already have been changed before the
            // exception.
            return false;
        }

        return networkAvailable;
    }
}
