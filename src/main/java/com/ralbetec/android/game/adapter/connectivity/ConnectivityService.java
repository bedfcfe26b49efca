/*
 * Answers the game's connectivity queries and, once registered, pushes network changes to it as
 * events. Both take the form {"state": "wifi"}, with "mobile" or "none" as the other values. The
 * last type reported by BBNetWorkChange is cached in currentNetWorkState and mapped by changeData.
 * Until a change arrives the cached type is 0, and the state is read live from NetworkUtils
 * instead. Registration with BBNetWorkChange happens only on the registerConnectivityStateListener
 * call, and onDestroy unregisters and drops the channel.
 */
package com.ralbetec.android.game.adapter.connectivity;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;

public class ConnectivityService implements MethodCallHandler,
        INetWorkStateChangeListener {

    /**
     * Every pushed change is sent to the game under this event name.
     */
    private final static String EVENT_CONNECTIVITY_STATE_CHANGED = "ConnectivityService.CONNECTIVITY_STATE_CHANGED";
    private ServiceChannel mServiceChannel;
    /**
     * Starts at 0, which changeData treats as "no state yet" and resolves by asking the device
     * directly.
     */
    private int currentNetWorkState;

    public ConnectivityService(ServiceChannel serviceChannel) {
        mServiceChannel = serviceChannel;
    }

    /**
     * Maps the cached type: 1 to wifi, 2 to mobile, 0 to a live lookup, and any other value to
     * none. For example, a callback with newNetWorkType 2 produces {"state": "mobile"}.
     */
    private String changeData() {
        String result = "none";
        switch (currentNetWorkState) {
            case 1:
                result = "wifi";
                break;
            case 2:
                result = "mobile";
                break;
            case 0:
                // no state reported yet: query the current network directly
                if (NetworkUtils.isConnected(BBModuleManager.getContext())) {
                    //网络类型
                    NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(BBModuleManager.getContext());

                    // In the live lookup, a disconnected device or any type other than Wi-Fi or 2G
                    // to 5G keeps the default "none".
                    if (type == NetworkUtils.NetworkType.NETWORK_WIFI) {
                        result = "wifi";
                    } else if (type == NetworkUtils.NetworkType.NETWORK_2G
                            || type == NetworkUtils.NetworkType.NETWORK_3G
                            || type == NetworkUtils.NetworkType.NETWORK_4G
                            || type == NetworkUtils.NetworkType.NETWORK_5G) {
                        result = "mobile";
                    }
                }
                break;
            default:
                result = "none";
                break;
        }

        return result;
    }

    @Override
    public void netWorkStateChangeCallback(int lastNetWorkType, int newNetWorkType) {
        // Cached before sending, so a later getConnectivityState call reports the same state as
        // this event.
        currentNetWorkState = newNetWorkType;

        if (mServiceChannel != null) {
            // Built in the same shape as the getConnectivityState reply, so the game parses
            // queries and events the same way.
            String json = "{\"state\": \"" + changeData() + "\"}";
            mServiceChannel.sendEvent(EVENT_CONNECTIVITY_STATE_CHANGED,
                    json);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters even if registration never happened, then drops the channel. The null check
        // in netWorkStateChangeCallback means a change arriving after this sends nothing.
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).unregisterPageNetWorkChangeListener(this);

        mServiceChannel = null;
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult invokeResult) {

        // Method names match ignoring case, and this query replies at once without registering
        // anything.
        if (method.equalsIgnoreCase("getConnectivityState")) {
            String json = "{\"state\": \"" + changeData() + "\"}";
            if (invokeResult != null) {
                invokeResult.replyResult(json);
            }
        } else if (method.equalsIgnoreCase("registerConnectivityStateListener")) {
            // From here on, each network change reaches netWorkStateChangeCallback and is
            // forwarded as an event.
            BBNetWorkChange.getInstance(BBModuleManager.getContext()).registerPageNetWorkChangeListener(this);
            if (invokeResult != null) {
                invokeResult.replyResult(null);
            }
        } else if (method.equalsIgnoreCase("unRegisterConnectivityStateListener")) {
            BBNetWorkChange.getInstance(BBModuleManager.getContext()).unregisterPageNetWorkChangeListener(this);
            if (invokeResult != null) {
                invokeResult.replyResult(null);
            }
        }
    }
}
