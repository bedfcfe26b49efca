package com.ralbetec.android.gameengine.base.business.ifs;

/**
 * 与Service连接回调
 */
public interface IServiceConnectListener {


    /**
     * 连接成功时回调
     */
    void onServiceConnected();
}
