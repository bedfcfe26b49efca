/*
 * ImageView that clips its drawing through an AutoRoundViewHelper and scales optional minimum and
 * maximum sizes from XML. The helper reads its own attributes in the constructor. draw hands the
 * canvas to the helper before the ImageView draws, and setRound forwards a new radius to it.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralbetec.jalnoren.autolayout.R;
import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;
import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.util.LayoutUtil;

@SuppressLint("AppCompatCustomView")
public class AutoRoundImageView extends ImageView {
    AutoRoundViewHelper roundHelper;
    public AutoRoundImageView(Context context) {
        this(context, null, 0);
    }

    public AutoRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundHelper = new AutoRoundViewHelper();
        roundHelper.initFromAttributes(this, attrs);

        // With null attrs from the shorter constructors, obtainStyledAttributes yields defaults,
        // so all four sizes are 0 and none is applied.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoRoundImageView);
        String scaleAll = ta.getString(R.styleable.AutoRoundImageView_auto_scale_all);
        // Sizes are plain integers in design units; 0 or below leaves the ImageView's own setting
        // in place.
        int minWidth = ta.getInt(R.styleable.AutoRoundImageView_auto_min_width, 0);
        int minHeight = ta.getInt(R.styleable.AutoRoundImageView_auto_min_height, 0);
        int maxWidth = ta.getInt(R.styleable.AutoRoundImageView_auto_max_width, 0);
        int maxHeight = ta.getInt(R.styleable.AutoRoundImageView_auto_max_height, 0);
        // Each size is multiplied by the scale factor for scaleAll and rounded. Example: minWidth
        // 100 with a factor of 1.5 gives setMinimumWidth(150), with LayoutUtil.round leaving whole
        // numbers unchanged.
        if (minWidth > 0) setMinimumWidth(LayoutUtil.round(minWidth * AutoLayout.getScreenSize(this).scaleFor(scaleAll)));
        if (minHeight > 0) setMinimumHeight(LayoutUtil.round(minHeight * AutoLayout.getScreenSize(this).scaleFor(scaleAll)));
        if (maxWidth > 0) setMaxWidth(LayoutUtil.round(maxWidth * AutoLayout.getScreenSize(this).scaleFor(scaleAll)));
        if (maxHeight > 0) setMaxHeight(LayoutUtil.round(maxHeight * AutoLayout.getScreenSize(this).scaleFor(scaleAll)));
        ta.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper acts on the canvas before super.draw, so whatever it sets up applies to
        // everything the ImageView draws.
        roundHelper.clipCanvas(canvas);
        super.draw(canvas);
    }

    public void setRound(float radius) {
        roundHelper.setRadiusAll(radius);
    }

}
