package com.jalnoren.soundevaluation.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Countdown of a number of seconds on the main thread, ticking once a second with the time left
 * split into days, hours, minutes and seconds.
 */
public class CountTimeHelp {

    public interface OnCountListener {
        void onTick(int day, int hour, int minutes, int seconds);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int totalSeconds;
    private int secondsLeft;
    private OnCountListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                if (listener != null) {
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(secondsLeft / 86400, secondsLeft % 86400 / 3600,
                        secondsLeft % 3600 / 60, secondsLeft % 60);
            }
            secondsLeft--;
            handler.postDelayed(this, 1000L);
        }
    };

    private CountTimeHelp(int totalSeconds) {
        this.totalSeconds = totalSeconds;
        this.secondsLeft = totalSeconds;
    }

    public static CountTimeHelp create(int seconds) {
        return new CountTimeHelp(seconds);
    }

    public void setOnCountListener(OnCountListener listener) {
        this.listener = listener;
    }

    /** Stops the countdown and sets it back to the full time. */
    public void reset() {
        handler.removeCallbacks(tick);
        secondsLeft = totalSeconds;
    }

    public void start() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }
}
