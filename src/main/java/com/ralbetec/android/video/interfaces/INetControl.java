package com.ralbetec.android.video.interfaces;

import android.content.Context;

/**
 * 网络控制类接口
 */
public interface INetControl {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(Context context, IVideoPlayCallback callback);

    /**
     * 移除监听并释放
     */
    void release();

    /**
     * 监听网络连接状态改变
     *
     * @param listener 监听
     */
    void setOnConnectStateChangedListener(OnConnectStateChangedListener listener);
}
