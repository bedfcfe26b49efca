/*
 * Draws a pill-shaped on/off switch whose whole state is one boolean. Taps go through the click
 * listener set in the constructor, and every state change passes through toggleSwitch, which
 * setOpened also calls, so a redraw follows only a real change.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 开关控件。A tap asks the listener to turn the switch on or off; the listener moves the switch
 * with {@link #toggleSwitch(boolean)} once it has applied the change. Without a listener the tap
 * moves the switch itself.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }

    /**
     * Paint and RectF are kept as fields and reused on each draw rather than created inside
     * onDraw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    private OnStateChangedListener onStateChangedListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // The listener is told the direction the tap asks for, based on the state before the tap;
        // the state itself stays as it was until toggleSwitch is called.
        setOnClickListener(v -> {
            if (onStateChangedListener == null) {
                toggleSwitch(!opened);
            } else if (opened) {
                onStateChangedListener.toggleToOff(this);
            } else {
                onStateChangedListener.toggleToOn(this);
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        toggleSwitch(opened);
    }

    public void toggleSwitch(boolean open) {
        // Setting the current state again returns early without a redraw.
        if (opened == open) {
            return;
        }
        opened = open;
        invalidate();
    }

    public OnStateChangedListener getOnStateChangedListener() {
        return onStateChangedListener;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // Half the height as radius makes the track's ends semicircles and centres the knob
        // vertically.
        float r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits one radius in from the right edge when on and from the left when
        // off; width 100 and height 40 put it at 80 or 20.
        float cx = opened ? w - r : r;
        // A knob of 0.85 of the radius leaves a thin ring of track colour around it.
        canvas.drawCircle(cx, r, r * 0.85f, paint);
    }
}
