/*
 * Unnamed KidsRunnable for executeOnTagPool: it runs the tag-locked task through runSafely and
 * logs the time in debug mode.
 */
package com.jalnoren.color.utils.thread;

class TimedRunnable4 extends KidsRunnable {

    Runnable task;

    @Override
    public void run() {
        long time = KidsThreadUtil.getTimeIfDebug();
        KidsThreadUtil.runSafely(task);
        KidsThreadUtil.logElapsed(time);
    }


    protected TimedRunnable4() {
        super(null);
    }
}
