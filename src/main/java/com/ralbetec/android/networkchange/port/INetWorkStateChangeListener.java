package com.ralbetec.android.networkchange.port;

/**
 * Pages and managers registered with BBNetWorkChange; called with the old and the new network
 * type (2 mobile, 1 WiFi, 0 none) when the new type is in the method's NetWorkMonitor filter.
 */
public interface INetWorkStateChangeListener {
    void netWorkStateChangeCallback(int oldNetWorkState, int newNetWorkState);
}
