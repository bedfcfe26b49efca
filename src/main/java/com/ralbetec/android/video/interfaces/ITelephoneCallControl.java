package com.ralbetec.android.video.interfaces;

import android.content.Context;

/**
 * 电话控制类接口
 */
public interface ITelephoneCallControl {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(Context context, IVideoPlayCallback callback);

    /**
     * 移除监听
     *
     * @param context 上下文
     */
    void release(Context context);
}
