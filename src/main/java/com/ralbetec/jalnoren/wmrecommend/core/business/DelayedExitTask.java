/*
 * Waits three seconds on the calling thread, then has ReportManager2 run and clear its exit
 * listener.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

/**
 * 延时退出
 */
public final class DelayedExitTask implements Runnable {
    public final ReportManager2 manager;

    public DelayedExitTask(ReportManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // An interrupt skips notifyExit entirely, so the listener stays registered.
            Thread.sleep(3000);
            manager.notifyExit();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
