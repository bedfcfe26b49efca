package com.ralbetec.android.video.interfaces;

import com.ralbetec.android.video.param.InitParams;

/**
 * 初始化接口
 */
public interface ICoreInit<T extends InitParams> {
}
