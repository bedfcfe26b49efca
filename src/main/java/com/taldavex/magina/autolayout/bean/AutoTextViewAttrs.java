/*
 * Reads text size, line spacing, padding, min/max size and strike-through attributes for a
 * TextView, and scales them to an AutoScreenSize in apply. Each call with a new size object
 * recomputes everything from the stored base values, except left/right padding, which the
 * start/end mapping overwrites in place. currentSize skips a repeat call with the same size
 * object. The strike-through color and scaled width are only stored in public fields, and nothing
 * here draws them.
 */
package com.taldavex.magina.autolayout.bean;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ralbetec.jalnoren.autolayout.R;
import com.taldavex.magina.autolayout.AutoScreenSize;
import com.taldavex.magina.autolayout.util.LayoutUtil;

public class AutoTextViewAttrs {
    /**
     * Compared by reference, so a new size object with equal dimensions is applied again.
     */
    public AutoScreenSize currentSize;

    public String scaleAll;

    /**
     * -1 means not set. 0 passes the >= 0 check and sets a text size of 0 pixels.
     */
    public int textSize;

    /**
     * -1 means not set. Only positive values are applied.
     */
    public float lineSpacingExtra;

    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int paddingStart;
    public int paddingEnd;

    public float paddingLeftExtra;
    public float paddingTopExtra;
    public float paddingRightExtra;
    public float paddingBottomExtra;
    public float paddingStartExtra;
    public float paddingEndExtra;

    public int minWidth;
    public int minHeight;
    public int maxWidth;
    public int maxHeight;

    public int strikeThroughColor;
    /**
     * Scaled pixel width after apply. Before the first apply it holds the unscaled value read from
     * the attributes.
     */
    public int strikeThroughWidth;

    /**
     * Keeps the unscaled width so repeated apply calls do not compound. Raw 4 gives 6 at scale
     * 1.5, then 8 at scale 2, not 12.
     */
    private int rawStrikeThroughWidth;


    public AutoTextViewAttrs(Context context, AttributeSet attrs) {
        // The styleable set is AutoTextView. Most attributes are read with AutoEditText index
        // constants, so the two index sets must match.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoTextView);
        this.scaleAll = a.getString(R.styleable.AutoEditText_auto_scale_all);
        this.textSize = a.getInt(R.styleable.AutoEditText_auto_text_size, -1);
        this.lineSpacingExtra = a.getFloat(R.styleable.AutoEditText_auto_line_spacing_extra, -1);
        this.paddingLeft = a.getInt(R.styleable.AutoEditText_auto_padding_left, 0);
        this.paddingTop = a.getInt(R.styleable.AutoEditText_auto_padding_top, 0);
        this.paddingRight = a.getInt(R.styleable.AutoEditText_auto_padding_right, 0);
        this.paddingBottom = a.getInt(R.styleable.AutoEditText_auto_padding_bottom, 0);

        this.paddingStart = a.getInt(R.styleable.AutoEditText_auto_padding_start, 0);
        this.paddingEnd = a.getInt(R.styleable.AutoEditText_auto_padding_end, 0);

        this.paddingLeftExtra = a.getFloat(R.styleable.AutoEditText_auto_padding_left_extra, 0);
        this.paddingTopExtra = a.getFloat(R.styleable.AutoEditText_auto_padding_top_extra, 0);
        this.paddingRightExtra = a.getFloat(R.styleable.AutoEditText_auto_padding_right_extra, 0);
        this.paddingBottomExtra = a.getFloat(R.styleable.AutoEditText_auto_padding_bottom_extra, 0);

        this.paddingStartExtra = a.getFloat(R.styleable.AutoEditText_auto_padding_start_extra, 0);
        this.paddingEndExtra = a.getFloat(R.styleable.AutoEditText_auto_padding_end_extra, 0);

        this.minWidth = a.getInt(R.styleable.AutoEditText_auto_min_width, 0);
        this.minHeight = a.getInt(R.styleable.AutoEditText_auto_min_height, 0);
        this.maxWidth = a.getInt(R.styleable.AutoEditText_auto_max_width, 0);
        this.maxHeight = a.getInt(R.styleable.AutoEditText_auto_max_height, 0);

        this.strikeThroughColor = a.getColor(R.styleable.AutoTextView_strike_through_color, 0);
        this.strikeThroughWidth = a.getInt(R.styleable.AutoTextView_strike_through_width, 0);
        this.rawStrikeThroughWidth = this.strikeThroughWidth;

        // Must come after every read, since a recycled TypedArray cannot be used.
        a.recycle();
    }

    public void apply(TextView textView, AutoScreenSize screenSize) {
        // 同一屏幕尺寸只处理一次
        if (screenSize == null || currentSize == screenSize) {
            return;
        }
        currentSize = screenSize;
        float scale = screenSize.scaleFor(this.scaleAll);
        if (textSize >= 0) {
            // COMPLEX_UNIT_PX makes the scaled value raw pixels, not sp. For example, 28 at scale
            // 1.5 gives 42 px regardless of the user's font scale.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtil.round(textSize * scale));
        }

        if (lineSpacingExtra > 0) {
            // Only the added spacing is replaced, and the view's current multiplier is passed back
            // unchanged.
            textView.setLineSpacing(LayoutUtil.round(lineSpacingExtra * scale), textView.getLineSpacingMultiplier());
        }

        // 未设置删除线宽度时默认为 2
        if (rawStrikeThroughWidth == 0) {
            // At scale 1.5 the default width becomes 3 pixels.
            this.strikeThroughWidth = LayoutUtil.round(2 * scale);
        } else {
            this.strikeThroughWidth = LayoutUtil.round(rawStrikeThroughWidth * scale);
        }

        // Uses > 0, so negative-only padding is ignored. setPadding replaces all four sides, so
        // unset sides become 0.
        if (paddingLeft > 0 || paddingTop > 0 || paddingRight > 0 || paddingBottom > 0
                || paddingStart > 0 || paddingEnd > 0
                || paddingLeftExtra > 0 || paddingTopExtra > 0 || paddingRightExtra > 0 || paddingBottomExtra > 0
                || paddingStartExtra > 0 || paddingEndExtra > 0) {


            // 从右到左布局时，start 对应右侧，end 对应左侧
            if (LayoutUtil.isRtl(textView)) {
                // Start/end override left/right only when non-zero. They are written into the
                // left/right fields and stay there for later calls.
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


            // currentSize is the same object as screenSize after the assignment above. Horizontal
            // extras use the width unit and vertical extras use the height unit.
            textView.setPadding(LayoutUtil.round(paddingLeft * scale + paddingLeftExtra * currentSize.getWidthUnit()),
                    LayoutUtil.round(paddingTop * scale + paddingTopExtra * currentSize.getHeightUnit()),
                    LayoutUtil.round(paddingRight * scale + paddingRightExtra * currentSize.getWidthUnit()),
                    LayoutUtil.round(paddingBottom * scale + paddingBottomExtra * currentSize.getHeightUnit()));
        }

        // Minimum and maximum sizes use only the scale factor. A value of 0 leaves the view's
        // current limit in place.
        if (minWidth > 0) {
            textView.setMinimumWidth(LayoutUtil.round(minWidth * scale));
        }

        if (minHeight > 0) {
            textView.setMinimumHeight(LayoutUtil.round(minHeight * scale));
        }

        if (maxWidth > 0) {
            textView.setMaxWidth(LayoutUtil.round(maxWidth * scale));
        }

        if (maxHeight > 0) {
            textView.setMaxHeight(LayoutUtil.round(maxHeight * scale));
        }
    }
}
