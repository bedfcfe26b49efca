/*
 * A horizontal RecyclerView that paints a panel behind its items: the panel has rounded top
 * corners, a three-stop horizontal gradient fill and a stroked outline. onSizeChanged rebuilds the
 * clip path, the outline path and the gradient from the new size. dispatchDraw uses them before
 * the children are drawn, so before the first size change only the children appear.
 * EffectItemDecoration spreads the items evenly across the padded width, using the scaled width of
 * SubTabType.Effect for each item.
 */
package com.ralbetec.jalnoren.color.ui.view.palette;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldavex.magina.autolayout.AutoLayout;

public class PaletteIndicatorView extends RecyclerView {

    /**
     * The panel's top edge sits this far below the view top; the gradient, clip and outline all
     * start here.
     */
    private final int topOffset = (int) (AutoLayout.getScale() * 10);
    private final int spacing = (int) (AutoLayout.getScale() * 5);
    private final int horizontalPadding = (int) (AutoLayout.getScale() * 28);
    /**
     * Applied to the two top corners only; the radii arrays leave the bottom corners square.
     */
    private final int cornerRadius = (int) (AutoLayout.getScale() * 30);
    private final Rect gradientBounds = new Rect();
    private final RectF bounds = new RectF();
    private final Rect tempRect = new Rect();

    private final Paint gradientPaint = new Paint();
    private final Xfermode dstOverMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
    private final Path indicatorPath = new Path();
    private final Path clipPath = new Path();
    private final Paint strokePaint = new Paint();
    private final int strokeWidth = (int) (AutoLayout.getScale() * 3);

    /**
     * A single shared instance, so onSizeChanged can remove it before adding it again.
     */
    private final EffectItemDecoration effectDecoration = new EffectItemDecoration();

    private LinearGradient gradient;

    public PaletteIndicatorView(@NonNull Context context) {
        super(context);
        init();
    }

    public PaletteIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaletteIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Left, top and right are inset by half the stroke so the stroke stays inside the clip. The
     * bottom reaches the view's bottom edge, where only the inner half of the stroke survives.
     * Example at scale 1: stroke 3 gives offset 1.5, and a 400x100 view gives an outline from
     * (1.5, 11.5) to (398.5, 100).
     */
    private void updateIndicatorPath() {
        indicatorPath.reset();
        float w = bounds.width();
        float h = bounds.height();
        int leftCapMaxWidth = topOffset;
        float x = 0;
        float y = leftCapMaxWidth;
        float offset = strokeWidth / 2f;
        indicatorPath.addRoundRect(x + offset, y + offset, w - offset, h + leftCapMaxWidth,
                new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0},
                Path.Direction.CCW);
    }

    private void init() {
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.parseColor("#9E94AF"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // The padding shrinks the width that EffectItemDecoration divides among the items.
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        setTranslationY(AutoLayout.getScale() * 5f);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip is restored before super.dispatchDraw, so the children are not limited to the
        // rounded panel.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        if (gradient != null) {
            gradientPaint.setShader(gradient);
            canvas.drawRect(gradientBounds, gradientPaint);
            gradientPaint.setShader(null);
        }
        gradientPaint.setXfermode(dstOverMode);
        // The outline is drawn after the gradient, so it sits on top of it.
        canvas.drawPath(indicatorPath, strokePaint);
        canvas.restoreToCount(saveCount);
        gradientPaint.setXfermode(null);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient, clip and outline all come from the new size, so before the first size
        // change the paths are empty and gradient is null.
        gradientBounds.set(0, topOffset, w, h);
        bounds.set(0, topOffset, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0},
                Path.Direction.CCW);
        updateIndicatorPath();
        // A left-to-right gradient with stops at the left edge, middle and right edge; CLAMP
        // extends the end colors beyond that range.
        gradient = new LinearGradient(0, h / 2f, w, h / 2f,
                new int[]{
                        Color.parseColor("#FFFFC1E3"),
                        Color.parseColor("#FFD8CEFF"),
                        Color.parseColor("#FFBFE0FF"),
                },
                new float[]{
                        0, 0.5f, 1
                },
                Shader.TileMode.CLAMP);
        // Removing first keeps a single copy attached, and adding it again makes the RecyclerView
        // recompute item offsets for the new width.
        removeItemDecoration(effectDecoration);
        addItemDecoration(effectDecoration);
    }

    private static class EffectItemDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            super.getItemOffsets(outRect, view, parent, state);
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            if (layoutManager == null)
                return;
            int count = layoutManager.getItemCount();
            // Returning on zero items also keeps the division below from dividing by zero.
            if (count == 0)
                return;
            // Example at scale 1: 3 items of width 94 in a 400-wide view with 28 padding per side
            // leave 344-282 = 62, so space is 62/3 = 20 and each item gets 10 on each side. If the
            // items are wider than the content area the gap is negative and the offsets overlap
            // the items.
            int allItemWidth = SubTabType.Effect.convertAutoWidth() * count;
            int w = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int residueWidth = w - allItemWidth;
            int space = residueWidth / count;
            int h = space / 2;
            outRect.set(h, 0, h, 0);
        }
    }
}
