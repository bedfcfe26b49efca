/*
 * Draws text with an outline by pairing this view with an inner AutoTextView. The inner view is
 * built from the same attributes and given the stroke color. Each onDraw sets up the inner view's
 * paint to FILL_AND_STROKE, draws it first, and then draws this view's own text on top. Layout,
 * measure, layout params and scale calls are passed on to the inner view so both use the same box,
 * and onMeasure copies the current text into it. When stroke_fit is set, fitWidthToText posts a
 * task that sets both views' width to the measured text width plus the stroke on each side, but
 * only for three centered gravities.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.autolayout.R;
import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.util.LayoutUtil;
import com.taldavex.magina.autolayout.widget.AutoTextView;

/**
 * 可设置描边的TextView
 */
public class AutoStrokeTextView extends AutoTextView {

    /**
     * Pixel width: the stroke_width attribute times AutoLayout's unit size, so 2 with a unit size
     * of 1.5 gives 3. setStrokeWidth stores its argument unscaled, and fitWidthToText adds this
     * value once on each side.
     */
    private float strokeWidth;//描边宽度
    /**
     * Read once here; onDraw maps 2 to ROUND, 3 to BEVEL and any other value to MITER.
     */
    private final int strokeJoin;//描边连接风格 1：MITER（默认）、2：ROUND、3：BEVEL
    /**
     * When false, fitWidthToText returns at once and never touches layout params.
     */
    private final boolean strokeFit;
    /**
     * The outline layer, whose paint is reset and drawn in every onDraw before this view's text;
     * public, so callers can reach it directly.
     */
    public final AutoTextView strokeView;

    public AutoStrokeTextView(Context context) {
        this(context, null);
    }

    public AutoStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoStrokeTextView);
        strokeWidth = typedArray.getFloat(R.styleable.AutoStrokeTextView_stroke_width, 0);
        // Turns the attribute value into pixels using the current screen's unit size.
        strokeWidth = strokeWidth * AutoLayout.getScreenSize(this).getUnitSize();
        strokeJoin = typedArray.getColor(R.styleable.AutoStrokeTextView_stroke_join, 1);
        int strokeColor = typedArray.getColor(R.styleable.AutoStrokeTextView_stroke_color, Color.WHITE);
        strokeFit = typedArray.getBoolean(R.styleable.AutoStrokeTextView_stroke_fit, false);

        typedArray.recycle();

        //禁止描边文字阴影
        setShadowLayer(0, 0, 0, 0);

        // Built from the same attrs and style, so it starts with the same size settings as this
        // view; only its color, paint flags and gravity are changed after this.
        strokeView = new AutoTextView(context, attrs, defStyleAttr);
        strokeView.setTextColor(strokeColor);
        strokeView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        strokeView.setGravity(getGravity());

        // Called only after strokeView exists, because the posted task writes its layout params.
        fitWidthToText();
    }

    /**
     * Matches only these three exact values: CENTER, BOTTOM|CENTER_HORIZONTAL and
     * TOP|CENTER_HORIZONTAL. Any other value, such as CENTER_HORIZONTAL alone, returns false.
     */
    private boolean isCenterGravity() {
        int g = getGravity();
        boolean v = g == Gravity.CENTER
                || g == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                || g == (Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        return v;
    }

    /**
     * Paint settings are applied again on every draw, so later setStrokeWidth calls and this
     * view's fake-bold state show up. The outline is drawn first so that super.onDraw's fill
     * covers its inner half, leaving only the outer band visible.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //绘制描边文字
        Paint strokePaint = strokeView.getPaint();
        strokePaint.setStrokeWidth(strokeWidth);//描边宽度
        strokePaint.setFakeBoldText(getPaint().isFakeBoldText());
        // setFlags replaces every paint flag with anti-alias alone.
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Paint.Join joinStyle;
        switch (strokeJoin) {
            default:
            case 1:
                joinStyle = Paint.Join.MITER;
                break;
            case 2:
                joinStyle = Paint.Join.ROUND;
                break;
            case 3:
                joinStyle = Paint.Join.BEVEL;
                break;
        }
        strokePaint.setStrokeJoin(joinStyle);

        // Copied on every draw so that a setGravity made after construction still lines up both
        // layers.
        strokeView.setGravity(getGravity());
        strokeView.draw(canvas);

        //绘制内部文字
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Gives the inner view the same size as this one, which onDraw relies on so both layers
        // break lines and apply gravity the same way.
        strokeView.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Picks up text set through plain setText on this view alone, so the outline follows it
        // before the next measure.
        CharSequence strokeText = strokeView.getText();
        CharSequence text = getText();
        // A null inner text counts as a change. postInvalidate then redraws with the new outline
        // text.
        if (strokeText == null || !TextUtils.equals(strokeText, text)) {
            strokeView.setText(text);
            postInvalidate();
        }
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams pa) {
        // Keeps the inner view's params in step with this view's, including the call made from
        // fitWidthToText.
        strokeView.setLayoutParams(pa);
        super.setLayoutParams(pa);
    }

    /**
     * Changes only the outline; the fill keeps this view's own text color.
     */
    public void setStrokeColor(int color) {
        strokeView.setTextColor(color);
    }

    /**
     * Sets both views directly and refits the width, instead of waiting for onMeasure to sync the
     * text.
     */
    public void setStrokeText(int resId) {
        setText(resId);
        strokeView.setText(resId);
        fitWidthToText();
    }

    public void setStrokeText(CharSequence text) {
        setText(text);
        strokeView.setText(text);
        fitWidthToText();
    }

    public void setStrokeText(String text) {
        setText(text);
        strokeView.setText(text);
        fitWidthToText();
    }

    /**
     * Stored as pixels with no unit-size scaling and used from the next onDraw; the width is not
     * refitted.
     */
    public void setStrokeWidth(float w) {
        strokeWidth = w;
    }

    public void setTextUnitSize(int unitSize) {
        // The inner view is sized first, then this view, and the width is refitted to the new text
        // size.
        LayoutUtil.setTextUnitSize(strokeView, unitSize);
        LayoutUtil.setTextUnitSize(AutoStrokeTextView.this, unitSize);
        fitWidthToText();
    }

    @Override
    public void applyScale(float leftScale, float topScale) {
        super.applyScale(leftScale, topScale);
        // Scales the inner view by the same factors so both layers stay the same size.
        strokeView.applyScale(leftScale, topScale);
    }

    /**
     * Example: text 100 px wide with padding 10 + 10 and stroke 3 gives 120 + 6 = 126. A pixel max
     * width of 110 cuts that to 110, getMinimumWidth can raise it, and LayoutUtil.toLayoutSize
     * converts the result. The work is posted, so it reads the text and params as they are when
     * the task runs.
     */
    public void fitWidthToText() {
        if (!strokeFit) return;
        post(() -> {
            CharSequence text = getText();

            if (text == null) return;

            if (!isCenterGravity()) {
                return;
            }

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // A view without params gets a fresh WRAP_CONTENT pair, and only its width is
            // replaced.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            float textWidth = getPaint().measureText(text.toString())
                    + getPaddingStart() + getPaddingEnd();

            int maxWidth = getMaxWidth();
            // Integer.MAX_VALUE means no pixel cap, so the clamp is skipped.
            textWidth = (maxWidth == Integer.MAX_VALUE) ? (textWidth + strokeWidth * 2)
                    : Math.min(textWidth + strokeWidth * 2, maxWidth);
            layoutParams.width = LayoutUtil.toLayoutSize(Math.max(textWidth, getMinimumWidth()));
            setLayoutParams(layoutParams);

            ViewGroup.LayoutParams strokeLayoutParams = strokeView.getLayoutParams();
            if (strokeLayoutParams == null) {
                strokeLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The inner view gets exactly the same width so both layers wrap and center the text
            // alike.
            strokeLayoutParams.width = layoutParams.width;
            strokeView.setLayoutParams(strokeLayoutParams);
        });
    }
}
