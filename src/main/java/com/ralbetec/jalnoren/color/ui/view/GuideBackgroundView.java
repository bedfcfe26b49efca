/*
 * Draws the guide's dimmed backdrop with a soft-edged hole over one target and catches taps on
 * that hole. focusOnView waits for the target's next layout and turns its window centre and a size
 * into a square focus rect. focusOn stores that rect, places a transparent touch view over it and
 * animates a fraction from 0 to 1 over 300 ms. onDraw uses the fraction to fade the shade in and
 * shrink the hole onto the rect, clearing it with a blurred CLEAR paint. Taps on the hole go to
 * the listener given with the latest focus.
 */
package com.ralbetec.jalnoren.color.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.taldavex.magina.autolayout.AutoLayout;

public class GuideBackgroundView extends FrameLayout {
    public interface OnGuideClickListener {
        void onGuideClick(View view, float rawX, float rawY);
    }

    /**
     * Reports only ACTION_DOWN, with raw screen coordinates. It returns true for every event so
     * the touch view consumes the whole gesture.
     */
    private class TouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (clickListener != null) {
                    clickListener.onGuideClick(v, event.getRawX(), event.getRawY());
                }
            }
            return true;
        }
    }

    private OnGuideClickListener clickListener;
    /**
     * Base shade. onDraw recomputes its alpha from the animation fraction each frame, so only its
     * RGB carries over.
     */
    private int shadeColor = 0x99000000;
    private Paint blurPaint;
    private PorterDuffXfermode clearXfermode;
    /**
     * Set by focusOn to the side of the focus square. It stays zero until the first focus, and
     * while zero onDraw skips both the layer and the hole.
     */
    private int blurRadius = 0;
    private float roundRadius = 0;

    private int focusLeft, focusTop, focusRight, focusBottom;

    private float animFraction;

    private final RectF focusRect = new RectF();

    private ImageView touchView;
    private Runnable focusAnimationEndAction;

    public GuideBackgroundView(Context context) {
        super(context);
        initPaint();
    }

    public GuideBackgroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GuideBackgroundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void addTouchView() {
        if (touchView != null) {
            removeView(touchView);
        }
        // Pads the touch area by 10 scaled units on each side. The previous touch view is removed
        // first, so only the current target takes taps.
        int extra = (int) (10 * AutoLayout.getScale());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(focusRight - focusLeft + extra * 2, focusBottom - focusTop
                + extra * 2);
        touchView = new ImageView(getContext());
        touchView.setX(focusLeft - extra);
        touchView.setY(focusTop - extra);
        addView(touchView, params);
        touchView.setOnTouchListener(new TouchListener());
    }

    private void initPaint() {
        setWillNotDraw(false);
        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

        blurPaint.setXfermode(clearXfermode);
    }

    private void updateFraction(ValueAnimator animation) {
        animFraction = animation.getAnimatedFraction();
        postInvalidate();
    }

    public void focusOn(int blurRadius, int focusLeft, int focusTop,
                        int focusRight, int focusBottom, OnGuideClickListener clickListener) {
        this.clickListener = clickListener;
        this.blurRadius = blurRadius;
        this.focusLeft = focusLeft;
        this.focusTop = focusTop;
        this.focusRight = focusRight;
        this.focusBottom = focusBottom;
        focusRect.set(focusLeft, focusTop, focusRight, focusBottom);
        addTouchView();

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(this::updateFraction);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (focusAnimationEndAction != null) {
                    focusAnimationEndAction.run();
                }
            }
        });
        animator.start();
    }

    public void focusOnView(final int radius, final View target, OnGuideClickListener clickListener) {
        target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself so the focus is worked out once, on the first layout after the
                // call. Callers request a layout to trigger it.
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int r = radius;
                int[] p = new int[2];
                target.getLocationInWindow(p);
                int cx = p[0] + target.getWidth() / 2;
                int cy = p[1] + target.getHeight() / 2;

                // Centres a square of side radius on the target: radius 120 and centre (200, 300)
                // give (140, 240)-(260, 360).
                int a = r / 2;
                GuideBackgroundView.this.focusOn(r, cx - a, cy - a, cx - a + r, cy - a + r, clickListener);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int layer = 0;
        if (blurRadius > 0) {
            // An offscreen layer keeps the CLEAR paint erasing only the shade drawn into it, not
            // what lies beneath the view.
            layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        }

        // Alpha ramps from 0 to 0x99 with the fraction. At 0.5 it is (int)(153 * 0.5) = 76.
        shadeColor = Color.argb((int) (0x99 * animFraction), Color.red(shadeColor),
                Color.green(shadeColor), Color.blue(shadeColor));
        canvas.drawColor(shadeColor);
        if (blurRadius > 0) {
            // The hole starts grown by its own width on every side and shrinks to the rect. At
            // fraction 0.5 a 120 px rect grows by 60 per side to 240 px. A radius of 120 makes it
            // a circle unless setRoundRadius set a radius.
            float l = (focusRight - focusLeft) * (1 - animFraction);
            float left = focusLeft - l;
            float right = focusRight + l;
            float top = focusTop - l;
            float bottom = focusBottom + l;
            float radius = (right - left) / 2;
            if (roundRadius > 0) {
                radius = roundRadius;
            }
            canvas.drawRoundRect(left, top, right, bottom, radius, radius, blurPaint);
            if (layer > 0) {
                canvas.restoreToCount(layer);
            }
        }
    }

    public void setBlur(int radius) {
        blurPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
    }

    public void setOnFocusAnimationEnd(Runnable action) {
        focusAnimationEndAction = action;
    }

    public void setRoundRadius(float radius) {
        roundRadius = radius;
    }
}
