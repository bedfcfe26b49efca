/*
 * Drives a pausable countdown by repeatedly posting one Runnable to the main looper. run() fixes
 * an end time on the elapsedRealtime clock, and each tick recomputes what is left from that end
 * time, so handler delays never accumulate. pause() saves the remainder and resume() computes a
 * new end time from it. stop() and removeInstance() remove the pending tick; only stop() reports
 * onCancel, and only when the countdown was running or paused.
 */
package com.ralbetec.jalnoren.ad.core.internal.util.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown over millisInFuture that ticks every countDownInterval on the main thread and may be
 * paused and resumed: the first tick comes at start, the last with what is left before the end,
 * then onFinish. stop() ends it early with onCancel.
 */
public class CountDownTimerSupport {
    /**
     * Callbacks land on the main thread whichever thread calls start, pause or stop.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mCountDownInterval;
    /**
     * Milliseconds left: set by the constructor, refreshed on each tick and on pause, and read by
     * run() to compute the end time.
     */
    private long mMillisUntilFinished;
    private long mStopTimeInFuture;
    private OnCountDownTimerListener mListener;
    private boolean mRunning;
    private boolean mPause;
    private boolean mCancel;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A tick that was already executing when pause or stop ran exits here instead of
            // delivering an event.
            if (!mRunning) {
                return;
            }
            // Example: 5000 ms with a 1000 ms interval ticks at about 5000, 4000, 3000, 2000 and
            // 1000, then the run at the end time finds 0 or less and calls onFinish.
            long left = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mRunning = false;
                mMillisUntilFinished = 0;
                if (mListener != null) {
                    mListener.onFinish();
                }
                return;
            }
            mMillisUntilFinished = left;
            if (mListener != null) {
                mListener.onTick(left);
            }
            // With 300 ms left and a 1000 ms interval the next run is posted after 300 ms, so the
            // finish comes at the end time and not later.
            mHandler.postDelayed(this, Math.min(left, mCountDownInterval));
        }
    };

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        mMillisUntilFinished = millisInFuture;
        mCountDownInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    /**
     * After onFinish the remainder is 0, so a new start finishes at once; after stop, start
     * continues from the last ticked remainder.
     */
    public synchronized void start() {
        if (mRunning || mPause) {
            return;
        }
        run();
    }

    private void run() {
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisUntilFinished;
        // Removing before posting keeps a single chain of ticks.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    public synchronized void pause() {
        if (!mRunning) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        mMillisUntilFinished = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
        mRunning = false;
        mPause = true;
    }

    public synchronized void resume() {
        if (!mPause) {
            return;
        }
        mPause = false;
        run();
    }

    public synchronized void stop() {
        // Stopping an idle countdown neither sets mCancel nor calls onCancel.
        boolean active = mRunning || mPause;
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        mPause = false;
        if (active) {
            // Nothing but setCancel clears this flag.
            mCancel = true;
            if (mListener != null) {
                mListener.onCancel();
            }
        }
    }

    public boolean isPause() {
        return mPause;
    }

    public boolean isCancel() {
        return mCancel;
    }

    public void setCancel(boolean cancel) {
        mCancel = cancel;
    }

    /**
     * Drops the listener and every pending tick, so nothing more is delivered.
     */
    public void removeInstance() {
        // mRunning and mPause keep their values, so start and resume may still post new ticks, now
        // to no listener.
        mHandler.removeCallbacks(mTick);
        mListener = null;
    }
}
