/*
 * Subclass of SmartRefreshLayout that runs the parent's touch dispatch and layout inside
 * try/catch. Any Exception thrown there is printed as a stack trace instead of leaving the view.
 */
package com.ralbetec.android.business2.viewfixed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Description:  三方SmartRefreshLayout
 */
public class SmartRefreshLayoutFixed extends SmartRefreshLayout {
    public SmartRefreshLayoutFixed(Context context) {
        super(context);


    }

    public SmartRefreshLayoutFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure the event is reported as consumed, so the parent view does not treat
            // it as unhandled.
            return true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            // The exception is swallowed, so layout stops wherever the parent got to and no error
            // reaches the caller.
            e.printStackTrace();
        }
    }
}
