// Stand-in for LoopView (com.weigan:loopview), served only by JCenter: a vertical wheel of text items;
// dragging moves it and it settles on the item nearest the centre line.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int centerTextColor = Color.BLACK;
    private int outerTextColor = Color.GRAY;
    private int dividerColor = Color.LTGRAY;
    private int visibleCount = 7;
    private boolean loop = true;
    private int selectedItem;
    private float offset;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(16f);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        selectedItem = Math.min(selectedItem, Math.max(0, items.size() - 1));
        invalidate();
    }

    /** A position outside the items is ignored. */
    public void setInitPosition(int position) {
        if (position >= 0 && position < items.size()) {
            selectedItem = position;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerTextColor = color;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    /** The wheel stops at the first and last item instead of wrapping around. */
    public void setNotLoop() {
        loop = false;
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
    }

    private float itemHeight() {
        return paint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight() * visibleCount), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        int half = visibleCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = selectedItem + i;
            if (loop) {
                index = Math.floorMod(index, items.size());
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * h + offset;
            paint.setColor(Math.abs(y - centerY) < h / 2 ? centerTextColor : outerTextColor);
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int moved = Math.round(-offset / itemHeight());
                if (moved != 0) {
                    moveBy(moved);
                    offset += moved * itemHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Letting go snaps the wheel onto the selected item at once. The library's
                // LoopView instead keeps scrolling after a fling and animates onto the nearest
                // item.
                offset = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void moveBy(int steps) {
        int target = selectedItem + steps;
        selectedItem = loop ? Math.floorMod(target, items.size()) : Math.max(0, Math.min(items.size() - 1, target));
    }
}
