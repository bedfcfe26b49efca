package com.ralbetec.android.video.param;

/**
 * 初始化参数（ICoreInit 的参数类型）
 */
public class InitParams {
}
