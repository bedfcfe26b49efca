/*
 * Single-line text view that scrolls its text as a marquee without end. It reports itself as
 * always focused so the scroll runs without real focus.
 */
package com.jalnoren.color.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.taldavex.magina.autolayout.widget.AutoTextView;

/**
 * 跑马灯TextView
 */

public class MarqueeTextView extends AutoTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        // A limit of -1 makes the marquee repeat indefinitely.
        setMarqueeRepeatLimit(-1);
        enableMarquee();
    }

    /**
     * Android only animates a marquee on a focused or selected view, so returning true keeps it
     * scrolling.
     */
    @Override public boolean isFocused() {
        return true;
    }

    public void enableMarquee() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }
}
