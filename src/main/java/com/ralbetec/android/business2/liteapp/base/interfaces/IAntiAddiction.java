/*
 * Service contract registered under the name "AntiAddiction" for play-time monitoring. It starts
 * and stops monitoring, records a game's play time, and reports whether monitoring, a time limit
 * or a pause is in effect. Its setters return an IAntiAddiction, so configuration calls can be
 * chained.
 */
package com.ralbetec.android.business2.liteapp.base.interfaces;

import com.ralbetec.android.business2.liteapp.base.bean.LiteAppMonitorTime;
import com.ralbetec.android.business2.liteapp.base.callback.OnMonitorTimeCallback;

/**
 * 对外接口
 *
 */

public interface IAntiAddiction extends IService {

    @Override
    default String getServiceName(){
        return "AntiAddiction";
    }

    void startMonitor();

    void stopMonitor();

    boolean isMonitoring();

    void recordPlayTime(String gameId);

    IAntiAddiction setMonitorEnabled(boolean enabled);

    /**
     * 开启家长验证
     * @param enabled 开启家长验证
     * @return
     */
    IAntiAddiction setParentCheckEnabled(boolean enabled);

    /**
     * 设置游戏时间限制
     * @param timeLimit 时间限制
     * @return
     */
    IAntiAddiction setTimeLimit(long timeLimit);

    /**
     * 设置时间监听
     * @param monitorTime
     * @return
     */
    IAntiAddiction setMonitorTime(LiteAppMonitorTime monitorTime);

    /**
     * Registers the OnMonitorTimeCallback that receives start, tick, stop, reset and expiry
     * events; it returns an IAntiAddiction for chaining.
     */
    IAntiAddiction setMonitorTimeCallback(OnMonitorTimeCallback onMonitorTimeCallback);


    OnMonitorTimeCallback getMonitorTimeCallback();

    boolean isTimeLimited();

    boolean isPaused();
}
