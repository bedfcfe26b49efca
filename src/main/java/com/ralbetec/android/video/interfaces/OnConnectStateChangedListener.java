package com.ralbetec.android.video.interfaces;

/**
 * 网络连接状态改变监听
 */
public interface OnConnectStateChangedListener {

    /**
     * 网络连接状态改变
     */
    void onConnectStateChanged();
}
