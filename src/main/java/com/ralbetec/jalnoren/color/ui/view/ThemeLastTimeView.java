/*
 * Shows a rounded white card marker whose child layout is inflated only the first time the view is
 * made visible, so hidden instances never pay for inflation. setVisibility drives it: a VISIBLE
 * call while the inflated flag is false inflates the layout and sets a background with a stroke
 * and corner radius scaled by AutoLayout. In a three-column grid it also resizes the label.
 */
package com.ralbetec.jalnoren.color.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.color.utils.drawable.KidsDrawableUtil;
import com.jalnoren.plugin.color.R;
import com.ralbetec.jalnoren.color.util.ui.MainThemeListHelper;
import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.widget.AutoFrameLayout;

/**
 * 上次绘画标记View
 */
public class ThemeLastTimeView extends AutoFrameLayout {

    /**
     * Guards against inflating twice; once true, later VISIBLE calls only change visibility.
     */
    private boolean inflated = false;

    public ThemeLastTimeView(Context context) {
        super(context);
        initView();
    }

    public ThemeLastTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ThemeLastTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Left empty; inflation waits until the first VISIBLE call to setVisibility.
     */
    private void initView() {
    }

    private void inflateLayout() {
        inflated = true;
        LayoutInflater.from(getContext()).inflate(R.layout.color_view_last_time, this, true);

        // Replaces any background from XML; solid color -1 is opaque white, and the stroke width
        // and corner radius grow with the AutoLayout scale.
        setBackground(KidsDrawableUtil.builder().strokeWidth((int) (AutoLayout.getScale() * 3))
                .strokeColor(Color.parseColor("#1A58506b"))
                .radius(AutoLayout.getScale() * 40)
                .solidColor(-1)
                .build());

        // Only with a 3-column grid does the label get its own height, padding and text size;
        // otherwise the layout values stay.
        if (MainThemeListHelper.INSTANCE.getGridSpanCount() == 3) {
            TextView lastTime = findViewById(R.id.last_time_tv);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) lastTime.getLayoutParams();
            lp.height = (int) (AutoLayout.getScale() * 50);
            lastTime.setPadding((int) (AutoLayout.getScale() * 20), 0, (int) (AutoLayout.getScale() * 20), (int) (AutoLayout.getScale() * 5));
            // The size is given in raw pixels, so no density scaling is applied on top of the
            // AutoLayout.getScale() product.
            lastTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoLayout.getScale() * 28);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Visibility is applied first, then only the first VISIBLE call inflates; GONE or
        // INVISIBLE never inflate.
        if (visibility == VISIBLE && !inflated) {
            inflateLayout();
        }
    }

}
