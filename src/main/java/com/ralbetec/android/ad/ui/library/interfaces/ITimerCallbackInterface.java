package com.ralbetec.android.ad.ui.library.interfaces;

import androidx.annotation.Keep;

/**
 * description：时间控制回调接口
 */

@Keep
public interface ITimerCallbackInterface {

    //首次延迟计时器回调接口
    void onFirstDelayTimeOut(int placeType);

    //刷新计时器回调接口
    void onRefreshDelayTimeOut(int placeType);

    //展示间隔计时器回调接口
    void onShowIntervalTimeOut(int placeType);

    //展示计时器回调接口
    void onShowTimeOut(int placeType);
}
