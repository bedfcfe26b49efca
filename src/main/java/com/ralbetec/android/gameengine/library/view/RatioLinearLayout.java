/*
 * A LinearLayout that fills itself with a dark solid color and then tiles a resource bitmap over
 * its whole measured area, starting at the top-left corner. The bitmap is decoded at construction,
 * recycled and dropped when the view leaves the window, and decoded again on the next attach.
 * onDraw tiles only while a live bitmap is held.
 */
package com.ralbetec.android.gameengine.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ralbetec.android.gameengine.library.R;
import com.ralbetec.android.protocolagent.utils.BitmapUtil;

/**
 * 以平铺的背景图绘制的布局
 */
public class RatioLinearLayout extends LinearLayout {

    private Bitmap backgroundBitmap;

    public RatioLinearLayout(Context context) {
        // Passes null attributes so both constructors end up running init.
        this(context, null);
    }

    public RatioLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // A ViewGroup skips onDraw by default, so without this no tiles would be drawn.
        setWillNotDraw(false);
        setBackgroundColor(0xff232323);
        setClickable(false);
        setFocusable(false);
        // Decoded here and again on reattach after a detach; if decoding yields null, only the
        // solid background color shows.
        backgroundBitmap = BitmapUtil.decodeResourceBitmap(getContext(), R.drawable.game_bg);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (backgroundBitmap == null) {
            backgroundBitmap = BitmapUtil.decodeResourceBitmap(getContext(), R.drawable.game_bg);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (backgroundBitmap != null) {
            // The field stays null while detached; onAttachedToWindow decodes it again.
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundBitmap != null) {
            int bitmapWidth = backgroundBitmap.getWidth();
            int bitmapHeight = backgroundBitmap.getHeight();
            int maxWidth = getMeasuredWidth();
            int maxHeight = getMeasuredHeight();
            // 横竖方向各多铺一张，保证铺满整个布局
            int wCount = (maxWidth / bitmapWidth) + 1;
            int hCount = (maxHeight / bitmapHeight) + 1;
            for (int h = 0; h < hCount; h++) {
                for (int w = 0; w < wCount; w++) {
                    // Tiles land over the solid color and beneath the children, since ViewGroup
                    // draws children after onDraw.
                    canvas.drawBitmap(backgroundBitmap, w * bitmapWidth, h * bitmapHeight, null);
                }
            }
        }
    }

}
