/*
 * Logs the start of a service connection and then runs the data-load step given at construction,
 * if there is one.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import com.ralbetec.jalnoren.wmrecommend.base.WMRLog;

/**
 * 启动 服务连接
 */
public final class ServiceConnectionTask implements Runnable {
    public final Runnable nextAction;

    public ServiceConnectionTask(RecommendsDataLoadRunnable nextAction) {
        this.nextAction = nextAction;
    }

    @Override
    public void run() {
        WMRLog.i("WMR_CORE", "startServiceConnection run");
        // A null next action makes this task only log.
        if (nextAction != null) {
            nextAction.run();
        }
    }
}
