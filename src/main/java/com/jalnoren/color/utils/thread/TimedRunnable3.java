/*
 * Unnamed KidsRunnable for executeOnKidsPool(Runnable): it runs its task through runSafely and
 * logs the time in debug mode.
 */
package com.jalnoren.color.utils.thread;

class TimedRunnable3 extends KidsRunnable {

    Runnable task;

    @Override
    public void run() {
        long time = KidsThreadUtil.getTimeIfDebug();
        KidsThreadUtil.runSafely(task);
        KidsThreadUtil.logElapsed(time);
    }


    protected TimedRunnable3() {
        super(null);
    }
}
