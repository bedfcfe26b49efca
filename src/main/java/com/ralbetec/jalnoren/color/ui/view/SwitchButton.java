/*
 * Draws a pill-shaped track, green when on and grey when off, with a white circle at the matching
 * end. Every click goes through setChecked. setChecked ignores a value equal to the current one;
 * otherwise it stores the value, redraws and calls the single registered listener.
 */
package com.ralbetec.jalnoren.color.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a round thumb on the left (off) or right (on).
 * A tap toggles it and tells the listener; setChecked tells the listener only of a change.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int COLOR_ON = Color.parseColor("#7ED321");
    private static final int COLOR_OFF = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    /**
     * Only one listener is held; setting another replaces it, and null stops notifications.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Clicks route through setChecked, so a tap and a programmatic change reach the listener
        // the same way.
        setOnClickListener(v -> setChecked(!checked));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
        // The radius is 40% of the height, which leaves h/10 between circle and track edge. For
        // example, h 50 gives r 20, centred at x 25 when off or at w - 25 when on.
        float r = h / 2f - h / 10f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - h / 2f : h / 2f, h / 2f, r, paint);
    }
}
