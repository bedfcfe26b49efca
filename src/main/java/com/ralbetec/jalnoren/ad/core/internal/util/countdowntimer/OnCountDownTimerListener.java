package com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer;

/**
 * Events of a CountDownTimerSupport, delivered on the main thread.
 */
public interface OnCountDownTimerListener {

    void onTick(long millisUntilFinished);

    void onFinish();

    /**
     * The countdown was stopped before it finished.
     */
    void onCancel();
}
