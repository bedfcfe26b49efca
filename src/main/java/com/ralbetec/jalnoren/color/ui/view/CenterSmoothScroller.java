/*
 * A RecyclerView smooth scroller that brings its target to the middle of the parent, with a fixed
 * 150 ms for each scroll step.
 */
package com.ralbetec.jalnoren.color.ui.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class CenterSmoothScroller extends LinearSmoothScroller {

    public CenterSmoothScroller(Context context) {
        super(context);
    }

    public CenterSmoothScroller(Context context, int position) {
        super(context);
        setTargetPosition(position);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Aligns the centres and ignores snapPreference: a child at 100..200 in a 0..1000 box
        // gives 500 - 150 = 350.
        int viewCenter = viewStart + (viewEnd - viewStart) / 2;
        int boxCenter = boxStart + (boxEnd - boxStart) / 2;
        return boxCenter - viewCenter;
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        return 150;
    }
}
