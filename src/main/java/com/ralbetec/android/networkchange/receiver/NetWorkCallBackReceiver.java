/*
 * Turns ConnectivityManager network callbacks into one state code (0 none, 1 Wi-Fi, 2 mobile, or a
 * type reported by NetWorkStateUtil) and posts each change to BBNetWorkChange. Validated
 * capability changes map their transport directly, while lost networks and unvalidated changes
 * fall back to a delayed re-query through checkNetState. Every path ends in updateNetState, which
 * shares the static Constant.netState with the broadcast-based receiver, so both compare against
 * and overwrite the same last-known value.
 */
package com.ralbetec.android.networkchange.receiver;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.networkchange.Constant;
import com.ralbetec.android.networkchange.util.NetWorkStateUtil;

public class NetWorkCallBackReceiver {
    static void recheck(NetWorkCallBackReceiver callBackReceiver) {
        callBackReceiver.checkNetState();
    }

    private void checkNetState() {
        try {
            // Blocks the thread delivering the callback for 500 ms before the query runs; an
            // interruption is only printed, and the check still goes ahead.
            Thread.currentThread().sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 2 移动网络，0 无网络
        if (!NetWorkStateUtil.isAnyNetworkConnected(BBModuleManager.getContext())) {
            // Mobile connectivity wins in both branches, so a device reporting mobile gets 2
            // whether or not the any-network check passed.
            if (NetWorkStateUtil.isMobileConnected(BBModuleManager.getContext())) {
                updateNetState(2);
            } else {
                updateNetState(0);
            }
        } else {
            if (NetWorkStateUtil.isMobileConnected(BBModuleManager.getContext())) {
                updateNetState(2);
            } else {
                updateNetState(NetWorkStateUtil.getNetworkType(BBModuleManager.getContext()));
            }
        }
    }

    public ConnectivityManager.NetworkCallback createNetworkCallback() {
        return new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                updateNetState(NetWorkStateUtil.getCurrentNetworkType());
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        updateNetState(1);
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        updateNetState(2);
                    } else {
                        // Reached when the network is validated but is neither Wi-Fi nor cellular;
                        // the code then comes from NetWorkStateUtil.
                        updateNetState(NetWorkStateUtil.getCurrentNetworkType());
                    }
                } else {
                    NetWorkCallBackReceiver.recheck(NetWorkCallBackReceiver.this);
                }
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                NetWorkCallBackReceiver.recheck(NetWorkCallBackReceiver.this);
            }
        };
    }

    public void updateNetState(int netState) {
        // Repeated codes are dropped, so onAvailable followed by a capability change that reports
        // the same transport posts only once.
        if (Constant.netState == netState) {
            return;
        }

        //通知网络状态改变
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).postNetState(Constant.netState, netState);
        // Written after posting, so postNetState receives the previous value as its first
        // argument.
        Constant.netState = netState;
    }
}
