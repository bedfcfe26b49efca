/*
 * Callbacks for a connection attempt: failure with code and message, success, or a later
 * disconnection.
 */
package com.ralbetec.android.pay.library.interfaces;

public interface IConnectCallback {
    void onConnectedFail(int code, String msg);

    void onConnectedSuccess();

    void onDisConnected();
}
