package com.ralbetec.android.ad.ui.library.interfaces;

import androidx.annotation.Keep;

/**
 * description：计时器管理接口
 */
@Keep
public interface ITimerManagerInterface {

    //启动计时器
    void startTimer();

    //重置计时器
    void resetTime();

    //停止计时器
    void stopTimer();

    //生命周期状态下运行计时器，用于重新运行计时器
    void runTimerStatusForLifeCycle(boolean isFirstResume);

    //启动首次延迟计时器
    void runFirstDelayTimer();

    //启动刷新计时器
    void runRefreshTimer();

    //启动展示间隔计时器
    void runIntervalTimer();

    //启动展示计时器
    void runShowTimer();

    //用户自定义广告位
    int getAdPlaceType();

}
