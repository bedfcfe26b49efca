/*
 * Draws outlined text by keeping a second, unattached TextView built from the same attributes,
 * styled as a 2-pixel stroke in translucent black. That view is drawn on the canvas just before
 * this view's own text. Measure, layout and layout params are forwarded to the inner view so that
 * both render the same text in the same place. onMeasure is also where the inner view's text is
 * synced with this view's text.
 */
package com.ralbetec.android.ad.ui.library.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 绘制描边文字
 */
public class StrokeTextView extends TextView {
    /**
     * 内层显示的TextView</br>
     * 用于实现外层描边文字
     */
    private TextView outlineTextView = null;

    public StrokeTextView(Context context) {
        super(context);

        // Built after super returns, so that init can copy this view's gravity.
        outlineTextView = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        outlineTextView = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        outlineTextView = new TextView(context, attrs, defStyle);
        init();
    }

    public void init() {
        TextPaint tp1 = outlineTextView.getPaint();
        tp1.setStrokeWidth(2);  //描边宽度
        tp1.setStyle(Paint.Style.STROKE);
        outlineTextView.setTextColor(Color.parseColor("#84000000"));
        // Gravity is copied only once, here; later setGravity calls on this view do not reach the
        // outline.
        outlineTextView.setGravity(getGravity());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the stroke is drawn first, so the fill text covers its inner part and
        // only the outer edge shows.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence tt = outlineTextView.getText();
        // Text changes reach the outline only here, on the next measure pass; postInvalidate then
        // requests a redraw with the updated text.
        if (tt == null || !tt.equals(this.getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }
        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }
}
