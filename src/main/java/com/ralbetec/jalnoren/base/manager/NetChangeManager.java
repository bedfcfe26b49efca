/*
 * Sorts the active network into codes (1 Wi‑Fi, 2 mobile data, 3 none) and forwards change
 * broadcasts received by NetworkChang to registered listeners along with that code. The connected
 * check reads NetworkCapabilities of the active network, while the Wi‑Fi check uses the legacy
 * NetworkInfo for TYPE_WIFI, so the two use different sources. Listeners are kept in a
 * copy-on-write list that rejects duplicates.
 */
package com.ralbetec.jalnoren.base.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.utils.NetUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetChangeManager {
    private static NetChangeManager INSTANCE = new NetChangeManager();
    public interface NetWorkChangeListener {
        /**
         * type is a getNetworkType code: 1, 2 or 3.
         */
        void onNetworkChanged(Context context, Intent intent, int type);
    }

    /**
     * Package-private so the inner receiver can iterate it through its manager field.
     */
    List<NetWorkChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static NetChangeManager getInstance() {
        return INSTANCE;
    }

    /**
     * 返回网络类型：1 WIFI，2 数据网络，3 无网络
     */
    private int getNetworkType() {
        // Wi‑Fi is checked only once a connection exists, so 2 means any connected network whose
        // Wi‑Fi NetworkInfo is neither CONNECTED nor CONNECTING, Ethernet included.
        if (isNetworkConnected()) {
            if (isWifiConnected()) {
                return 1;
            }
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 判断当前网络是否走wifi、VPN、手机网络或以太网
     */
    private static boolean isNetworkTransportAvailable() {
        // Stays false when there is no ConnectivityManager or no capabilities. There is no
        // try/catch here, so exceptions reach isNetworkConnected, which catches them.
        boolean can = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) BBHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                // Any one of these four transports is enough, whether or not the network is
                // validated.
                return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||//wifi
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||//VPN
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||//手机网络
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);//以太网
            }
        }
        return can;
    }

    /**
     * 判断是否有网络连接 (包括：wifi/数据网络)
     */
    private static boolean isNetworkConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) BBHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }

            Network currentNetwork = connectivityManager.getActiveNetwork();//当前网络对象：蜂窝，wifi或者null
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(currentNetwork);
            if (capabilities != null) {
                // Either internet plus validated, or any listed transport even if unvalidated. For
                // example, Wi‑Fi that has not passed validation still counts as connected.
                return (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) || isNetworkTransportAvailable();
            }
        } catch (Exception e) {
            // Any failure is reported as no network, which makes getNetworkType return 3.
            e.printStackTrace();
        }
        return false;
    }

    public void addListener(NetWorkChangeListener listener) {
        // Null and already-registered (equals) listeners are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 返回网络类型名称
     */
    public String getNetworkTypeName() {
        // Maps codes 1 and 2 to names; anything else, including 3, becomes "无网络".
        int type = getNetworkType();
        if (type == 1) {
            return "WIFI";
        } else if (type == 2) {
            return "数据网络";
        } else {
            return "无网络";
        }
    }

    /**
     * 判断WIFI网络是否可用
     */
    public boolean isWifiConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) BBHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }

            // getNetworkInfo returns null when the device has no Wi‑Fi type; the resulting
            // exception is caught below and yields false. CONNECTING also counts as available.
            NetworkInfo.State wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (wifiInfo == NetworkInfo.State.CONNECTED || wifiInfo == NetworkInfo.State.CONNECTING) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reaches the outer manager's listeners and type methods through the manager field.
     */
    class NetworkChang extends BroadcastReceiver {
        NetChangeManager manager = NetChangeManager.this;
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                LogUtil.d("BBHelper", "网络发送变化：" + manager.getNetworkTypeName());
                // NetUtil's state is refreshed before any listener is called.
                NetUtil.refreshNetState();//更新一下状态
                int type = manager.getNetworkType();
                if (manager.listeners != null && manager.listeners.size() > 0) {
                    for (NetWorkChangeListener listener : manager.listeners) {
                        // A throwing listener is caught by the outer try, which ends the loop, so
                        // later listeners miss this change.
                        listener.onNetworkChanged(context, intent, type);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
