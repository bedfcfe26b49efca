/*
 * Hook handed the AdParam.Native builder so a caller can set exit-screen request options.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.AdParam;

/**
 * 文件描述：请求退屏广告的配置项
 */
public interface IExitScreenAdParamProcessor {

    void init(AdParam.Native paramBuilder);
}
