package com.jalnoren.color.xpopup.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.taldavex.magina.autolayout.AutoLayout;

/**
 * 指定最大高度的ScrollView
 */
public class MaxHeightScrollView extends ScrollView {
    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded and replaced by an AT_MOST cap, so content shorter
        // than the cap still wraps. For example, if AutoLayout.getScale() returns 2.0, the cap is 760 px;
        // the int cast truncates any fraction.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec((int) (AutoLayout.getScale() * 380.0F), MeasureSpec.AT_MOST));
    }
}
