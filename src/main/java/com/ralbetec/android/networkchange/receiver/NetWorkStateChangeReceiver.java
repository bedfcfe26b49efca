/*
 * Debounces legacy CONNECTIVITY_ACTION broadcasts into network state codes and posts the changes
 * to BBNetWorkChange. onReceive scans every network, builds an intermediate code and queues it on
 * DelayHandler with a one-second delay, cancelling the code queued before it, so only the last
 * broadcast in a burst takes effect. When the message fires, the handler maps the code to a state
 * (2 mobile, 1 Wi-Fi, 0 none), and updateNetState posts it if it differs from the static
 * Constant.netState shared with NetWorkCallBackReceiver.
 */
package com.ralbetec.android.networkchange.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.networkchange.Constant;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 提供网络状态变化的广播接受者类
 */

public class NetWorkStateChangeReceiver extends BroadcastReceiver {
    private boolean initialized = false;
    /**
     * Code of the message currently queued on delayHandler, used to cancel that message when a
     * newer broadcast arrives; it starts at 0.
     */
    private int pendingWhat;//代表当下最新的指令
    /**
     * Built while the receiver is constructed, so it uses the Looper of the constructing thread,
     * and that thread runs handleMessage.
     */
    private DelayHandler delayHandler = new DelayHandler(this);

    static void applyMobileState(NetWorkStateChangeReceiver stateChangeReceiver) {
        stateChangeReceiver.setMobileState();
    }

    static void applyWifiState(NetWorkStateChangeReceiver stateChangeReceiver) {
        stateChangeReceiver.setWifiState();
    }

    static void applyWifiStateDelayed(NetWorkStateChangeReceiver stateChangeReceiver) {
        stateChangeReceiver.setWifiStateDelayed();
    }

    static void applyNoneState(NetWorkStateChangeReceiver stateChangeReceiver) {
        stateChangeReceiver.setNoneState();
    }


    private void setMobileState() {
        updateNetState(2);
    }

    private void setWifiState() {
        updateNetState(1);
    }

    private void setWifiStateDelayed() {
        updateNetState(1);
    }

    private void setNoneState() {
        updateNetState(0);
    }

    public void updateNetState(int netState) {
        if (Constant.netState == netState) {
            return;
        }

        //通知网络状态改变
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).postNetState(Constant.netState, netState);
        Constant.netState = netState;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The first matching broadcast each instance receives is dropped without scheduling
            // anything.
            if (!initialized) {// ignore the first connection event
                initialized = true;
                return;
            }

            // 消息码：0 无网络，2 移动网络，4 WiFi，5 WiFi和移动网络
            int newState = 0;
            ConnectivityManager connectivityManager = (ConnectivityManager) BBModuleManager
                    .getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                Network[] networks = connectivityManager.getAllNetworks();
                boolean hasMobile = false;
                boolean hasWifi = false;
                if (networks != null) {
                    // Scan order changes only the intermediate codes: Wi-Fi then mobile gives 4
                    // then 5, and mobile then Wi-Fi gives 2 then 5. Once both are seen connected,
                    // the code stays 5, and with no connected network it stays 0.
                    for (int i = 0; i < networks.length; i++) {
                        NetworkInfo info = connectivityManager.getNetworkInfo(networks[i]);
                        if (info != null) {
                            if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.isConnected()) {
                                hasMobile = true;
                                newState = 2;
                                if (hasWifi) {
                                    newState = 5;
                                }
                            }
                            if (info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
                                hasWifi = true;
                                newState = 4;
                                if (hasMobile) {
                                    newState = 5;
                                }
                            }
                        }
                    }
                }

                // Cancels before queuing. With broadcasts at 0 ms (Wi-Fi, code 4) and 300 ms
                // (none, code 0), the first message is removed and only code 0 fires, at 1300 ms.
                delayHandler.removeMessages(pendingWhat);
                delayHandler.sendEmptyMessageDelayed(newState, 1000);
                pendingWhat = newState;
            }
        }
    }

    class DelayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (null == receiverRef) {
                return;
            }

            // The referent may have been cleared by the time the message fires, in which case the
            // message is ignored.
            NetWorkStateChangeReceiver receiver = (NetWorkStateChangeReceiver) receiverRef.get();
            if (null != receiver) {
                switch (msg.what) {
                    case 2:
                        applyMobileState(receiver);
                        break;
                    // Both connected (5) is reported as Wi-Fi, the same state 1 that code 4
                    // produces.
                    case 5:
                        applyWifiState(receiver);
                        break;
                    case 4:
                        applyWifiStateDelayed(receiver);
                        break;
                    case 0:
                        applyNoneState(receiver);
                        break;
                    default:
                        break;
                }
            }
        }

        WeakReference receiverRef;

        private DelayHandler(NetWorkStateChangeReceiver receiver) {
            receiverRef = new WeakReference<>(receiver);
        }
    }

}
