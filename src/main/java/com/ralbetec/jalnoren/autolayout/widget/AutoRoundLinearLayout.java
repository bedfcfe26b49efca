/*
 * AutoLinearLayout that routes its own drawing and its children's drawing through an
 * AutoRoundViewHelper. The helper is created in init, not in the constructors, so init must have
 * run before the first draw. setRound forwards a radius to it.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;
import com.taldavex.magina.autolayout.widget.AutoLinearLayout;

public class AutoRoundLinearLayout extends AutoLinearLayout {
    AutoRoundViewHelper roundHelper;
    public AutoRoundLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // super.init runs first, and the helper then reads its own attributes from the same set.
        super.init(context, attrs);
        roundHelper = new AutoRoundViewHelper();
        roundHelper.initFromAttributes(this, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn in dispatchDraw, so the helper also acts on the canvas here.
        roundHelper.clipCanvas(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        roundHelper.clipCanvas(canvas);
        super.draw(canvas);
    }

    public void setRound(float radius) {
        roundHelper.setRadiusAll(radius);
    }

    public AutoRoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
