/*
 * A single-line TextView that scrolls its text as a marquee without end. Each constructor chains
 * to the four-argument one, which sets up the ellipsizing and the line limits. The view always
 * reports focus so that the scrolling keeps running.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * @description 跑马灯TextView
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        //设置跑马灯效果
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMaxLines(1);//设置只显示一行
        setSingleLine(true); //设置单行显示
        // A limit of -1 makes the marquee repeat indefinitely instead of stopping after a fixed
        // count.
        setMarqueeRepeatLimit(-1);//重复次数
    }

    @Override
    public boolean isFocused() {
        // TextView only runs its marquee while the view reports focus. Returning true keeps the
        // text scrolling even when another view holds the real focus.
        return true;   //必须要返回true,即定义该textview一直获取焦点
    }
}
