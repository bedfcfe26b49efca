package com.ralbetec.jalnoren.ad.core.internal.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbetec.android.util.ActivityUtils;

/**
 * UI helpers of the ad core.
 */
public class UIUtil {

    /**
     * @return the activity in front (the top of the app's started activities), null when none
     */
    public static Activity getCurrentActivity() {
        return ActivityUtils.getTopActivity();
    }

    /**
     * Wrap-content layout params of the container's own kind, for a view laid over the ad at its
     * top end corner (the skip countdown).
     */
    public static ViewGroup.LayoutParams getLayoutParams(ViewGroup container) {
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (container instanceof FrameLayout) {
            return new FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP | Gravity.END);
        }
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wrap, wrap);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            return params;
        }
        if (container instanceof LinearLayout) {
            return new LinearLayout.LayoutParams(wrap, wrap);
        }
        return new ViewGroup.LayoutParams(wrap, wrap);
    }
}
