package com.ralbetec.android.video.interfaces;

/**
 * 视频播放接口
 */
public interface IBBVideo extends IPlayControl {

    /**
     * 网络连接状态改变监听
     *
     * @param listener 监听
     */
    void setOnConnectStateChangedListener(OnConnectStateChangedListener listener);
}
