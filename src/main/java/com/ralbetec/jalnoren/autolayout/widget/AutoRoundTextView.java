/*
 * A text view whose radius is read from XML at construction. The radius can be changed later in
 * pixels through setRound. Each draw clips the canvas before the text view paints.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;
import com.taldavex.magina.autolayout.widget.AutoTextView;

/**
 * AutoTextView clipped to rounded corners by AutoRoundViewHelper.
 */
public class AutoRoundTextView extends AutoTextView {
    private final AutoRoundViewHelper roundHelper = new AutoRoundViewHelper();

    public AutoRoundTextView(Context context) {
        // With null attrs, round_all reads as 0, so the view is not clipped until setRound is
        // called.
        this(context, null);
    }

    public AutoRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundHelper.initFromAttributes(this, attrs);
    }

    public AutoRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundHelper.initFromAttributes(this, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw means both the background and the text are cut to the rounded
        // shape.
        roundHelper.clipCanvas(canvas);
        super.draw(canvas);
    }

    public void setRound(float radius) {
        roundHelper.setRadiusAll(radius);
    }
}
