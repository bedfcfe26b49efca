/*
 * SendMsgManager calls onDisconnect when a send throws, or when a waiting message is dropped by
 * disconnected.
 */
package com.ralbetec.android.game.interfaces;

/**
 * 与主进程的通信断开。
 */
public interface IServiceConnectListener {

    void onDisconnect();
}
