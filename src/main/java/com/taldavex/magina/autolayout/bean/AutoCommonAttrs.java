/*
 * Reads padding, minimum-size and base-size attributes from the AutoView styleable when a view is
 * built, then scales them to an AutoScreenSize and writes them onto the view. The constructor
 * loads the attributes through loadAttrs, and apply is called later with a screen size.
 * applyFromLayoutParams is another way in: it takes the size from the parent's IAutoLayoutParams
 * and fills baseSize if loading left it null. currentSize remembers the last size applied, and
 * apply writes resolved start/end padding back into the left/right fields.
 */
package com.taldavex.magina.autolayout.bean;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.autolayout.R;
import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.AutoScreenSize;
import com.taldavex.magina.autolayout.util.LayoutUtil;
import com.taldavex.magina.autolayout.widget.IAutoLayoutParams;

public class AutoCommonAttrs {
    /**
     * Last screen size given to apply, compared by reference: a different AutoScreenSize object
     * with the same dimensions still causes a reapply.
     */
    public AutoScreenSize currentSize;
    public AutoScreenSize baseSize;

    public int baseHeight;
    public int baseWidth;
    /**
     * Passed to scaleFor to pick the factor for every int-valued attribute; null when the
     * attribute is not set.
     */
    public String scaleAll;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int paddingStart;
    public int paddingEnd;

    /**
     * Extra values are multiplied by the screen's width unit (left, right, start, end) or height
     * unit (top, bottom) and added to the scaled int value.
     */
    public float paddingLeftExtra;
    public float paddingTopExtra;
    public float paddingRightExtra;
    public float paddingBottomExtra;
    public float paddingStartExtra;
    public float paddingEndExtra;

    public int minWidth;
    public int minHeight;

    public AutoCommonAttrs(View view, AttributeSet attrs) {
        // Attributes are read with the view's own context when it is an Activity, otherwise with
        // the root view's context, and baseSize is built from that same context.
        if (view.getContext() instanceof Activity) {
            loadAttrs(view.getContext(), attrs);
        } else {
            loadAttrs(view.getRootView().getContext(), attrs);
        }
    }

    private void loadAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoView);

        paddingLeft = a.getInt(R.styleable.AutoView_auto_padding_left, 0);
        paddingTop = a.getInt(R.styleable.AutoView_auto_padding_top, 0);
        paddingRight = a.getInt(R.styleable.AutoView_auto_padding_right, 0);
        paddingBottom = a.getInt(R.styleable.AutoView_auto_padding_bottom, 0);
        paddingStart = a.getInt(R.styleable.AutoView_auto_padding_start, 0);
        paddingEnd = a.getInt(R.styleable.AutoView_auto_padding_end, 0);

        paddingLeftExtra = a.getFloat(R.styleable.AutoView_auto_padding_left_extra, 0);
        paddingTopExtra = a.getFloat(R.styleable.AutoView_auto_padding_top_extra, 0);
        paddingRightExtra = a.getFloat(R.styleable.AutoView_auto_padding_right_extra, 0);
        paddingBottomExtra = a.getFloat(R.styleable.AutoView_auto_padding_bottom_extra, 0);
        paddingStartExtra = a.getFloat(R.styleable.AutoView_auto_padding_start_extra, 0);
        paddingEndExtra = a.getFloat(R.styleable.AutoView_auto_padding_end_extra, 0);

        scaleAll = a.getString(R.styleable.AutoView_auto_scale_all);

        minWidth = a.getInt(R.styleable.AutoView_auto_min_width, 0);
        minHeight = a.getInt(R.styleable.AutoView_auto_min_height, 0);

        baseHeight = a.getInt(R.styleable.AutoView_auto_base_height, 0);
        baseWidth = a.getInt(R.styleable.AutoView_auto_base_width, 0);

        // Base dimensions default to 0 when absent and are passed to createScreenSize as they are.
        baseSize = AutoLayout.createScreenSize(context, baseHeight, baseWidth);

        // Must come after every read, because the TypedArray cannot be used once recycled.
        a.recycle();
    }

    public void apply(View view, AutoScreenSize screenSize) {
        // 同一屏幕尺寸只处理一次
        if(screenSize == null || currentSize == screenSize) {
            return;
        }
        currentSize = screenSize;
        float scale = screenSize.scaleFor(scaleAll);
        // Uses > 0, so padding made only of negative values is never applied. setPadding replaces
        // all four sides, so any side left unset becomes 0.
        if (paddingLeft > 0 || paddingTop > 0 || paddingRight > 0 || paddingBottom > 0 || paddingStart > 0 || paddingEnd > 0
                || paddingLeftExtra > 0 || paddingTopExtra > 0 || paddingRightExtra > 0 || paddingBottomExtra > 0
                || paddingStartExtra > 0 || paddingEndExtra > 0) {

            // 从右到左布局时，start 对应右侧，end 对应左侧
            if (LayoutUtil.isRtl(view)) {
                // Start/end replace left/right only when non-zero and are stored in the left/right
                // fields, so later calls see the already resolved values.
                if (paddingStart != 0) {
                    paddingRight = paddingStart;
                }
                if (paddingEnd != 0) {
                    paddingLeft = paddingEnd;
                }

                if (paddingStartExtra != 0) {
                    paddingRightExtra = paddingStartExtra;
                }
                if (paddingEndExtra != 0) {
                    paddingLeftExtra = paddingEndExtra;
                }
            } else {
                if (paddingStart != 0) {
                    paddingLeft = paddingStart;
                }
                if (paddingEnd != 0) {
                    paddingRight = paddingEnd;
                }

                if (paddingStartExtra != 0) {
                    paddingLeftExtra = paddingStartExtra;
                }
                if (paddingEndExtra != 0) {
                    paddingRightExtra = paddingEndExtra;
                }
            }

            // Example: paddingLeft 20, scale 1.5, paddingLeftExtra 2 and width unit 3 give
            // round(30 + 6) = 36 pixels of left padding.
            view.setPadding(LayoutUtil.round(paddingLeft * scale + paddingLeftExtra * screenSize.getWidthUnit()),
                    LayoutUtil.round(paddingTop * scale + paddingTopExtra * screenSize.getHeightUnit()),
                    LayoutUtil.round(paddingRight * scale + paddingRightExtra * screenSize.getWidthUnit()),
                    LayoutUtil.round(paddingBottom * scale + paddingBottomExtra * screenSize.getHeightUnit())
            );
        }

        // Minimum sizes use only the scale factor; they have no extra term.
        if (minWidth > 0) {
            view.setMinimumWidth(LayoutUtil.round(minWidth * scale));
        }
        if (minHeight > 0) {
            view.setMinimumHeight(LayoutUtil.round(minHeight * scale));
        }
    }

    public void applyFromLayoutParams(View view, ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof IAutoLayoutParams) {
            AutoScreenSize autoScreenSize = ((IAutoLayoutParams) layoutParams).getScreenSize(view);

            // A null size from the layout params leaves the view untouched and baseSize unchanged.
            if (autoScreenSize != null) {
                // baseSize from the constructor has priority; the parent's size is used only when
                // it is still null.
                if (this.baseSize == null) {
                    this.baseSize = autoScreenSize;
                }
                apply(view, autoScreenSize);
            }
        }
    }

    /**
     * Same result as returning the field directly, null included.
     */
    public AutoScreenSize getBaseSize() {
        if (baseSize != null) {
            return baseSize;
        }
        return null;
    }

    /**
     * Loads from the given context as it is, without the Activity check the view-based constructor
     * does.
     */
    @Deprecated
    public AutoCommonAttrs(Context context, AttributeSet attrs) {
        loadAttrs(context, attrs);
    }
}
