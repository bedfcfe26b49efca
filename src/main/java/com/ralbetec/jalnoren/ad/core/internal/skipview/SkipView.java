/*
 * Inflates the skip-button layout and keeps its time TextView, which handleCountdown fills with
 * the remaining seconds. getSkipViewLayout must run first; before that, countdown updates are
 * dropped. getLayoutParams returns null.
 */
package com.ralbetec.jalnoren.ad.core.internal.skipview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.core.IBaseSkipView;
import com.ralbetec.jalnoren.ad.core.R;

public class SkipView implements IBaseSkipView {

    /**
     * Set only by getSkipViewLayout, so a later call retargets countdown text to the newest
     * inflated layout.
     */
    private TextView timeView;


    @Override
    public View getSkipViewLayout(@NonNull Context context) {
        View skipView = View.inflate(context, R.layout.ad_core_layout_skip_view, null);
        timeView = (TextView) skipView.findViewById(R.id.time);
        return skipView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams(ViewGroup container) {
        return null;
    }

    @Override
    public void handleCountdown(int second) {
        if (timeView != null) {
            timeView.setText(String.valueOf(second));
        }
    }
}
