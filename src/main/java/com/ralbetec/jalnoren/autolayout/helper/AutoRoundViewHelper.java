/*
 * Holds a corner radius in pixels and clips a canvas to a rounded rectangle of the view's size.
 * initFromAttributes must run first; until then view is null, so no clipping happens. The path and
 * the rect are reused on every draw, so nothing is allocated per frame.
 */
package com.ralbetec.jalnoren.autolayout.helper;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralbetec.jalnoren.autolayout.R;
import com.taldavex.magina.autolayout.AutoLayout;

/**
 * Clips a view's canvas to rounded corners. round_all is read in design units and scaled by
 * AutoLayout; setRadiusAll takes pixels.
 */
public class AutoRoundViewHelper {
    private View view;
    private float radius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public void initFromAttributes(View view, AttributeSet attrs) {
        this.view = view;
        TypedArray ta = view.getContext().obtainStyledAttributes(attrs, R.styleable.AutoRoundImageView);
        String scaleAll = ta.getString(R.styleable.AutoRoundImageView_auto_scale_all);
        float roundAll = ta.getFloat(R.styleable.AutoRoundImageView_round_all, 0);
        ta.recycle();
        // The factor comes from AutoLayout for the auto_scale_all string. For example, round_all 8
        // with a factor of 2 gives a radius of 16 px.
        radius = roundAll * AutoLayout.getScreenSize(view).scaleFor(scaleAll);
    }

    public void setRadiusAll(float radius) {
        this.radius = radius;
        if (view != null) {
            view.invalidate();
        }
    }

    public void clipCanvas(Canvas canvas) {
        // A zero or negative radius leaves the canvas unclipped.
        if (radius <= 0 || view == null) {
            return;
        }
        rect.set(0, 0, view.getWidth(), view.getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // clipPath intersects with the current clip, so the rounded shape only narrows what is
        // already visible.
        canvas.clipPath(path);
    }
}
