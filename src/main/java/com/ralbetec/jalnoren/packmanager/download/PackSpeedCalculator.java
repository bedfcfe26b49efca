/*
 * Measures download throughput from byte counts passed to addBytes, timing each report against the
 * previous one with SystemClock.uptimeMillis. getSpeed turns the bytes and time gathered since its
 * last call into bytes per second and clears that window; the totals survive reset().
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.os.SystemClock;

//速度计算类
public class PackSpeedCalculator {
    // 用于计算瞬时速度(每更新一次清空一次)
    long windowTime = 0;
    // 每次更新时，更新时间所间隔的字节数
    long windowBytes = 0;
    // 累计时长。该时间值不受reset()的影响
    long totalTime = 0;
    // 累计数据，该数据不受reset()影响
    long totalBytes = 0;
    // 用于更新字节时的时间间隔
    long lastUpdateTime = 0;
    // 上次计算得到的速度
    long speed = 0;
    // 最近一次更新的瞬时速度
    long currentSpeed = 0;

    public long getSpeed() {
        // The product test skips an empty window, and the previous speed is returned instead.
        // Example: 51200 bytes over 400 ms gives 128000.
        if (windowBytes * windowTime > 0) {
            speed = windowBytes * 1000 / windowTime;
        }
        // 清空瞬时速度的计算所需数据
        windowTime = 0;
        windowBytes = 0;
        // 默认每次获取速度值后即清空
        return speed;
    }

    protected void addBytes(long bytes) {
        if (bytes == 0) {
            if (lastUpdateTime == 0) {
                lastUpdateTime = SystemClock.uptimeMillis();
            }
            return;
        }
        long time = SystemClock.uptimeMillis();
        // The first non-zero report only starts the clock: deltaTime is 0, so its bytes count
        // toward the window with no time added.
        if (lastUpdateTime == 0) {
            lastUpdateTime = time;
        }
        long deltaTime = time - lastUpdateTime;
        lastUpdateTime = time;

        windowTime += deltaTime;
        totalTime += deltaTime;

        windowBytes += bytes;
        totalBytes += bytes;

        if (deltaTime > 0) {
            currentSpeed = bytes * 1000 / deltaTime;
        }
    }

    public void reset() {
        // 先计算速度并清空窗口数据，再重置计算信息
        getSpeed();
        lastUpdateTime = 0;
        windowTime = 0;
        windowBytes = 0;
    }
}
