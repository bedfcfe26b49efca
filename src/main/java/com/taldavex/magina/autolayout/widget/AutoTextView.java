/*
 * The constructor applies AutoTextViewAttrs read from XML, using the screen size AutoLayout gives
 * this view. When an auto container's LayoutParams arrive, the attributes are applied again
 * against the size those params derive from their design size. onDraw adds the optional strike
 * line after the normal text has been drawn.
 */
package com.taldavex.magina.autolayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.bean.AutoTextViewAttrs;
import com.taldavex.magina.autolayout.util.LayoutUtil;

/**
 * TextView whose text size, line spacing, padding and size limits come from the auto_* attributes
 * scaled by AutoLayout. A strike_through_color draws a line through the text.
 */
public class AutoTextView extends AppCompatTextView {
    private AutoTextViewAttrs attrs;
    private Paint strikePaint;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attrs = new AutoTextViewAttrs(context, attrs);
        this.attrs.apply(this, AutoLayout.getScreenSize(this));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Params from other containers leave the constructor's scaling unchanged.
        if (attrs != null && params instanceof IAutoLayoutParams) {
            attrs.apply(this, ((IAutoLayoutParams) params).getScreenSize(this));
        }
    }

    /**
     * 以设计单位设置字号
     */
    public void setUnitTextSize(float unitSize) {
        // For example, unitSize 24 with a unit size of 1.5 gives 36, set in raw pixels so no
        // further density scaling applies.
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, LayoutUtil.round(unitSize * AutoLayout.getScreenSize(this).getUnitSize()));
    }

    /**
     * 横向、纵向分别缩放
     */
    public void applyScale(float leftScale, float topScale) {
        setScaleX(leftScale);
        setScaleY(topScale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A colour of 0 means no strike, and without a layout there is no text position to draw
        // over.
        if (attrs == null || attrs.strikeThroughColor == 0 || getLayout() == null) {
            return;
        }
        if (strikePaint == null) {
            strikePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        strikePaint.setColor(attrs.strikeThroughColor);
        strikePaint.setStrokeWidth(attrs.strikeThroughWidth);
        float textWidth = getLayout().getLineWidth(0);
        // Only the first text line is measured; getLineLeft is relative to the layout, so the
        // compound left padding moves it into view coordinates, e.g. padding 10 and line left 5
        // start the line at x 15.
        float left = getCompoundPaddingLeft() + getLayout().getLineLeft(0);
        float y = getHeight() / 2f;
        canvas.drawLine(left, y, left + textWidth, y, strikePaint);
    }
}
