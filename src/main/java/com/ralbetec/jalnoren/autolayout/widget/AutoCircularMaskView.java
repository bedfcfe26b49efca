/*
 * ImageView that clips its content to a rounded outline centred in the view. The radius from XML
 * or setRound is stored unscaled. applyOutline installs an outline provider, and each time the
 * framework asks for the outline the provider multiplies the radius by AutoLayout's scale factor
 * for scaleAllKey. A radius of zero or below turns clipping off and removes the provider.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.ralbetec.jalnoren.autolayout.R;
import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.util.LayoutUtil;

public class AutoCircularMaskView extends ImageView {
    /**
     * Radius before scaling, from the round_all attribute or setRound; zero or below means no
     * clipping.
     */
    private float roundRadius;

    private float translateX = 0;
    private float translateY = 0;


    private final RectF outlineRect = new RectF();
    private Path clipPath = null;
    /**
     * Key for the screen-size scale lookup; stays null when there are no attrs or the
     * auto_scale_all attribute is absent.
     */
    private String scaleAllKey;

    public AutoCircularMaskView(Context context) {
        this(context, null, 0);
    }

    public AutoCircularMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoCircularMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes come from the AutoRoundImageView styleable, which this class shares; without
        // attrs the radius stays 0, so applyOutline turns clipping off.
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AutoRoundImageView);
            roundRadius = ta.getFloat(R.styleable.AutoRoundImageView_round_all, 0);
            scaleAllKey = ta.getString(R.styleable.AutoRoundImageView_auto_scale_all);
            ta.recycle();
        }

        applyOutline();

    }


    /**
     * Must run after every radius change, because the provider is only installed or removed here;
     * the provider reads roundRadius when the outline is computed, not when it is installed.
     */
    private void applyOutline() {
        if(roundRadius > 0) {
            setClipToOutline(true);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Scaled on each outline request, so the current screen size is used. Example:
                    // radius 30, factor 2, a 200x100 view, with LayoutUtil.round leaving whole
                    // numbers unchanged, gives radius 60, centre (100, 50), left 40, top max(0,
                    // -10) = 0, right 160, bottom min(100, 110) = 100.
                    float correctedRoundRadius = roundRadius * AutoLayout.getScreenSize(AutoCircularMaskView.this).scaleFor(scaleAllKey);
                    int width = view.getWidth();
                    int height = view.getHeight();
                    float centerX = width / 2f;
                    float centerY = height / 2f;

                    int maxLeft = Math.max(0, LayoutUtil.round(centerX - correctedRoundRadius));
                    int maxTop = Math.max(0, LayoutUtil.round(centerY - correctedRoundRadius));
                    int maxRight = Math.min(width, LayoutUtil.round(centerX + correctedRoundRadius));
                    int maxBottom = Math.min(height, LayoutUtil.round(centerY + correctedRoundRadius));
                    // Circle of the scaled radius centred in the view, clamped to its bounds
                    outline.setRoundRect(maxLeft, maxTop, maxRight, maxBottom, correctedRoundRadius);
                }
            });
        } else {
            // The provider is cleared as well as the clip flag, so no outline from an earlier
            // radius remains.
            setClipToOutline(false);
            setOutlineProvider(null);
        }
    }


    @Override
    public void draw(Canvas canvas) {
        getWidth();
        getHeight();
        super.draw(canvas);
    }

    public void setRound(float radius) {
        // An equal radius skips the work; a changed one reinstalls the outline through
        // applyOutline.
        if (roundRadius != radius) {
            roundRadius = radius;
            clipPath = null;
            applyOutline();
        }
    }
}
