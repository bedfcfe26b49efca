package com.ralbetec.jalnoren.ad.core.common;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes a click on only when the last one passed on is at least 500 ms ago,
 * so a double tap on a close or skip button acts once.
 */
public class OnLimitClickHelper implements View.OnClickListener {
    private static final long LIMIT_INTERVAL = 500L;

    private final View.OnClickListener mListener;
    private long mLastClickTime;

    public OnLimitClickHelper(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime != 0 && now - mLastClickTime < LIMIT_INTERVAL) {
            return;
        }
        mLastClickTime = now;
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
