/*
 * Holds an AutoRoundViewHelper created in init and clips the canvas with it before both the
 * layout's own drawing and its children's drawing, so background and children share the rounded
 * shape.
 */
package com.jalnoren.color.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

/**
 * FrameLayout clipped to rounded corners by AutoRoundViewHelper.
 */
public class AutoRoundFrameLayout extends AutoFrameLayout {
    AutoRoundViewHelper roundHelper;

    public AutoRoundFrameLayout(Context context) {
        super(context);
    }

    public AutoRoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRoundFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        roundHelper = new AutoRoundViewHelper();
        roundHelper.initFromAttributes(this, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // draw and dispatchDraw both clip and both read roundHelper, so they depend on init having
        // run first.
        roundHelper.clipCanvas(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        roundHelper.clipCanvas(canvas);
        super.draw(canvas);
    }

    /**
     * Sets one radius for every corner through the helper.
     */
    public void setRound(float radius) {
        roundHelper.setRadiusAll(radius);
    }
}
