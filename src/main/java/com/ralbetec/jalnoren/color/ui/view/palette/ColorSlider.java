/*
 * Draws a horizontal slider: a cached track bitmap shows the base color at many
 * ColorUtils.adjustLightness fractions, and a round thumb marks the current value in [0,1].
 * rebuildTrack sizes the thumb from the view height and repaints the bitmap. It runs on size
 * change, setColor and setValue, while onDraw only blits the bitmap and paints the thumb. Touches
 * turn the finger's x into a value, send the adjusted color to the listener through dispatchValue,
 * then redraw.
 */
package com.ralbetec.jalnoren.color.ui.view.palette;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnoren.color.utils.sound.SoundManager;
import com.jalnoren.color.utils.sound.SoundType;
import com.ralbetec.jalnoren.color.util.ColorUtils;
import com.taldavex.magina.autolayout.AutoLayout;

public class ColorSlider extends FrameLayout {
    /**
     * Half the view height once rebuildTrack has run with a size; 0 before that.
     */
    protected int thumbRadius;
    protected int trackHeight = 5;
    /**
     * Slider position, kept in [0,1] by handleTouch and setValue; setColor sets it straight to 0,
     * 0.5 or 1.
     */
    protected float value = 0.5f;
    /**
     * Equal to thumbRadius, so at value 0 or 1 the thumb centre sits on a track end and the circle
     * stays inside the view.
     */
    protected int trackInset;
    /**
     * Created in rebuildTrack and null until the view first has a non-zero size; onDraw and
     * handleTouch skip their work while it is null.
     */
    protected Bitmap trackBitmap;
    protected Canvas trackCanvas;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangedListener valueListener;
    private int color;
    private float lastValue = 0;

    public ColorSlider(Context context) {
        super(context);
        init();
    }

    public ColorSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setOnTouchListener(this::handleTouch);
    }

    private boolean handleTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Asks the grandparent to stop intercepting, so ancestors don't take the gesture
                // away mid-drag.
                getParent().getParent().requestDisallowInterceptTouchEvent(true);
                SoundManager.getInstance().play(SoundType.ClickSlider);
            // ACTION_DOWN has no break and falls through here, so the first touch also moves the
            // thumb.
            case MotionEvent.ACTION_MOVE:
                if (trackBitmap != null) {
                    // Example: width 300 with inset 30 gives a 240-pixel bitmap; a touch at x 150
                    // yields (150-30)/240 = 0.5, and touches left of 30 or right of 270 clamp to 0
                    // or 1.
                    float x = event.getX() - trackInset;
                    float value = x / trackBitmap.getWidth();
                    this.value = value;
                    this.value = Math.max(0f, Math.min(value, 1f));
                    dispatchValue(this.value);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // On release the last value is sent again without reading the event's position.
                dispatchValue(value);
                invalidate();
                return true;
        }
        // Every other action is consumed too, so the view keeps getting the rest of the gesture.
        return true;
    }

    protected void drawTrack(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        // The track height doubles as the corner radius, and the stripe loop stops r pixels before
        // the right edge.
        float r = h;
        float p = AutoLayout.getScale();
        trackPaint.setXfermode(null);
        trackPaint.setColor(0xCC000000);
        canvas.drawRoundRect(0f, 0f, w, r, r, r, trackPaint);
        trackPaint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(p, p, w - p, r - p, r * 2, r * 2, trackPaint);
        // SRC_IN keeps stripe pixels only where the rounded shapes already painted, so the rounded
        // outline clips the stripes.
        trackPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Stripe width is w/256 with a floor of 1: a 512-wide track gets 2-pixel stripes, anything
        // narrower gets 1-pixel ones.
        int step = Math.max(1, w / 256);
        for (float i = 1; i < w - 1 - r; i += step) {
            // Each stripe's fraction is its x over the full width, so the left end is near 0 and
            // the right end approaches 1.
            int color = ColorUtils.adjustLightness(this.color, i / w);
            trackPaint.setColor(color);
            canvas.drawRect(i, 1, i + step, h - 1, trackPaint);
        }
    }

    protected void drawThumb(Canvas canvas, float x, float y) {
        // A grey disc with a smaller disc of the current color on top leaves a grey ring one
        // AutoLayout scale unit wide.
        thumbPaint.setColor(0xFF666666);
        canvas.drawCircle(x, y, thumbRadius, thumbPaint);
        int color = ColorUtils.adjustLightness(this.color, this.value);
        thumbPaint.setColor(color);
        canvas.drawCircle(x, y, thumbRadius - AutoLayout.getScale(), thumbPaint);
    }

    protected void dispatchValue(float value) {
        if (valueListener != null) {
            // The listener gets the lightness-adjusted color, not the raw fraction.
            int color = ColorUtils.adjustLightness(this.color, value);
            valueListener.onValueChanged(color);
        }
        // lastValue follows value only in jumps larger than 0.1.
        if (Math.abs(lastValue - value) > 0.1) {
            lastValue = value;
        }

    }

    /**
     * Does nothing until the view has a size. The bitmap is created on the first call and again
     * whenever its size would change; other calls redraw onto that same bitmap.
     */
    protected void rebuildTrack() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: height 60 gives thumbRadius 30 and trackHeight 30/3*2 = 20 (integer division
        // first); with width 300 the bitmap is 240x20.
        thumbRadius = (int) (getHeight() / 2f);
        trackHeight = thumbRadius / 3 * 2;
        trackInset = thumbRadius;
        if (trackBitmap == null || trackBitmap.getWidth() != Math.max(getWidth() - trackInset * 2, 1)
                || trackBitmap.getHeight() != trackHeight) {
            // The width floor of 1 keeps createBitmap from getting a zero or negative width when
            // the view is no wider than the thumb.
            trackBitmap = Bitmap.createBitmap(Math.max(getWidth() - trackInset * 2, 1), trackHeight, Bitmap.Config.ARGB_8888);
            trackCanvas = new Canvas(trackBitmap);
        }
        drawTrack(trackCanvas);
        invalidate();
    }

    public float setValue(float value) {
        // Clamped before dispatch, so the listener is notified even for a programmatic change and
        // never sees a value outside [0,1].
        this.value = Math.min(Math.max(0, value), 1);
        dispatchValue(this.value);
        rebuildTrack();
        // Returns the thumb centre x in view coordinates; with width 300, radius 30 and value 0.25
        // that is 30 + 0.25*240 = 90.
        return thumbRadius + this.value * (getWidth() - thumbRadius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (trackBitmap != null) {
            // Centres the shorter track bitmap vertically; the thumb drawn after it covers it.
            float ty = (height - trackBitmap.getHeight()) / 2f;
            canvas.drawBitmap(trackBitmap, trackInset, ty, bitmapPaint);
            drawThumb(canvas, thumbRadius + value * (width - (thumbRadius * 2)), height / 2f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = 0;

        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                /* Parent has not imposed any constraint on the child. */
                widthSize = widthMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
                /* Child can be as large as it wants up to the specified size. */
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                /* Parent has determined an exact size for the child. */
                widthSize = MeasureSpec.getSize(widthMeasureSpec);
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = 0;

        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                /* Parent has not imposed any constraint on the child. */
                heightSize = heightMeasureSpec;
                break;
            case MeasureSpec.AT_MOST:
                /* Child can be as large as it wants up to the specified size. */
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
            case MeasureSpec.EXACTLY:
                /* Parent has determined an exact size for the child. */
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
                break;
        }

        // For AT_MOST and EXACTLY the measured size is the full spec size, so the slider takes all
        // the room its parent offers.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The track bitmap's size depends on the view size, so it is rebuilt on every size change.
        rebuildTrack();
    }

    public void setColor(int color) {
        this.color = color;
        // Only exact opaque white or black puts the thumb at an end; any other color starts at
        // 0.5, and the listener is not notified here.
        if (color == 0xFFFFFFFF) {
            this.value = 1;
        } else if (color == 0xFF000000) {
            this.value = 0;
        } else {
            this.value = 0.5f;
        }
        rebuildTrack();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.valueListener = listener;
    }

    /**
     * Called from dispatchValue on each touch move, on release and from setValue, with the base
     * color adjusted by the slider value.
     */
    public interface OnValueChangedListener {
        void onValueChanged(int color);
    }
}
