/*
 * Callbacks that receive a download's speed statistics when it starts and when it ends.
 */
package com.ralbetec.jalnoren.recommend.overseas.monitor;

public interface INetSpeedMonitor {
    void onStarted(SpeedValue value);
    void onFinished(SpeedValue value);
}
