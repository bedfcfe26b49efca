/*
 * Supplies the current time, using a server-synced base advanced by the monotonic elapsed clock
 * when one is set and the wall clock otherwise. Both clocks are recorded at creation so that
 * checkTimeTamper can tell whether the wall clock was changed after start.
 */
package com.ralbetec.jalnoren.base.manager;

import android.os.SystemClock;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * 功能描述：获取当前系统时间
 */

public final class DateWrapper {
    static DateWrapper instance = new DateWrapper();

    final long startWallTime;
    final long startElapsedTime;

    long syncedServerTime;
    long syncedElapsedTime;

    public DateWrapper(){
        startWallTime = System.currentTimeMillis();
        startElapsedTime = SystemClock.elapsedRealtime();
    }

    public void resetSync(){

    }

    public static DateWrapper getInstance(){
        return instance;
    }

    protected void checkTimeTamper() {
        long startWallTime = this.startWallTime;
        long startElapsedTime = this.startElapsedTime;

        long currentWallTime = System.currentTimeMillis();
        long currentElapsedTime = SystemClock.elapsedRealtime();

        // Both clocks advance together unless the wall clock is changed. For example, 10 s on each
        // gives 0, while setting the clock 5 minutes forward adds about 300000, well over the 1000
        // ms limit.
        long elapsedChange = currentWallTime - startWallTime - currentElapsedTime + startElapsedTime;

        boolean userTamper = Math.abs(elapsedChange) > 1000;
        LogUtil.printBorder().printWarning("BBHelper", "时间状态检测", "当前时间和服务端时间误差：" + (System.currentTimeMillis()- getCurrentTime()),
                userTamper ? "启动后用户修改过设备时间！！！" : "启动后设备时间没有被修改过");
    }

    /**
     * 获取当前的系统时间
     */
    public long getCurrentTime(){
        if (syncedServerTime == 0){
            return System.currentTimeMillis();
        }
        // Adds the elapsed time since the sync to the server time, so wall-clock changes after the
        // sync do not affect the result.
        return syncedServerTime + SystemClock.elapsedRealtime() - syncedElapsedTime;
    }
}
