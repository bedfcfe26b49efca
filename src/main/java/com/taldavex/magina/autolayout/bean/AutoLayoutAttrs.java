/*
 * Holds size, aspect-ratio, full-screen and margin attributes read from an AutoView TypedArray,
 * and turns them into pixel values on a ViewGroup.MarginLayoutParams for a screen size. The
 * constructor only reads, so the caller owns the TypedArray and recycles it. apply takes one of
 * three sizing paths: full screen, ratio-derived or explicit width/height. Except in full-screen
 * mode, it then maps start/end margins by layout direction and writes all four margins. apply has
 * no same-size check, so every call rewrites the layout params.
 */
package com.taldavex.magina.autolayout.bean;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.autolayout.R;
import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.AutoScreenSize;
import com.taldavex.magina.autolayout.util.LayoutUtil;

public class AutoLayoutAttrs {
    // 对齐方式，2 为居中
    public int gravity;

    /**
     * Width divided by height. The default 0 means no ratio.
     */
    public float widthHeightRatio;
    // 铺满全屏
    public boolean fullScreen;


    /**
     * Read as an int into a float. 1 means the width drives the height, and any other value means
     * the height drives the width.
     */
    public float ratioReferTo; // 比例参照谁

    public String scaleAll; // 各维度进行等比缩放

    /**
     * Width and height are in base units, scaled by scaleFor(scaleAll). Their extra parts are
     * multiplied by the screen's width or height unit.
     */
    public int width;

    public int height;

    public float widthExtra;
    public float heightExtra;

    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public int marginStart;
    public int marginEnd;

    public float marginLeftExtra;
    public float marginTopExtra;
    public float marginRightExtra;
    public float marginBottomExtra;
    public float marginStartExtra;
    public float marginEndExtra;

    public AutoLayoutAttrs(TypedArray a) {
        this.widthHeightRatio = a.getFloat(R.styleable.AutoView_auto_width_height_ratio, 0);
        this.fullScreen = a.getBoolean(R.styleable.AutoView_auto_full_screen, false);

        scaleAll = a.getString(R.styleable.AutoView_auto_scale_all);

        // Defaults to 1. In full-screen mode only 2 adds centering margins.
        gravity = a.getInt(R.styleable.AutoView_auto_gravity, 1);

        width = a.getInt(R.styleable.AutoView_auto_width, 0);
        height = a.getInt(R.styleable.AutoView_auto_height, 0);

        widthExtra = a.getFloat(R.styleable.AutoView_auto_width_extra, 0);
        heightExtra = a.getFloat(R.styleable.AutoView_auto_height_extra, 0);

        ratioReferTo = a.getInt(R.styleable.AutoView_auto_ratio_refer_to, 1);

        marginLeft = a.getInt(R.styleable.AutoView_auto_margin_left, 0);
        marginTop = a.getInt(R.styleable.AutoView_auto_margin_top, 0);
        marginRight = a.getInt(R.styleable.AutoView_auto_margin_right, 0);
        marginBottom = a.getInt(R.styleable.AutoView_auto_margin_bottom, 0);
        marginStart = a.getInt(R.styleable.AutoView_auto_margin_start, 0);
        marginEnd = a.getInt(R.styleable.AutoView_auto_margin_end, 0);

        marginLeftExtra = a.getFloat(R.styleable.AutoView_auto_margin_left_extra, 0);
        marginTopExtra = a.getFloat(R.styleable.AutoView_auto_margin_top_extra, 0);
        marginRightExtra = a.getFloat(R.styleable.AutoView_auto_margin_right_extra, 0);
        marginBottomExtra = a.getFloat(R.styleable.AutoView_auto_margin_bottom_extra, 0);
        marginStartExtra = a.getFloat(R.styleable.AutoView_auto_margin_start_extra, 0);
        marginEndExtra = a.getFloat(R.styleable.AutoView_auto_margin_end_extra, 0);
    }

    /**
     * 目前仅处理margin、size、ratio，不处理padding
     *
     * @param screenSize         为null则取View的AutoLayout
     */
    public void apply(View view, ViewGroup.MarginLayoutParams marginLayoutParams, AutoScreenSize screenSize) {
        // The size is used without a null check below, so this lookup must return a non-null size.
        if (screenSize == null) {
            screenSize = AutoLayout.getScreenSize(view);
        }

        float scale = screenSize.scaleFor(scaleAll);
        int newWidth = 0, newHeight = 0;

        if (fullScreen) {
            // With no ratio the view takes the screen's exact width and height.
            if (widthHeightRatio <= 0) {
                newWidth = screenSize.getWidth();
                newHeight = screenSize.getHeight();
            } else if (widthHeightRatio == screenSize.getRatio()) {
                newHeight = screenSize.getHeight();
                newWidth = screenSize.getWidth();
            } else if (widthHeightRatio > screenSize.getRatio()) {
                // Height fills the screen and width follows the ratio. For example, height 2000
                // and ratio 1.0 give width 2000. On a screen 1000 wide, gravity 2 then sets left
                // and right margins of (1000 - 2000) / 2 = -500.
                newHeight = screenSize.getHeight();
                newWidth = LayoutUtil.round(screenSize.getHeight() * widthHeightRatio);
                if (gravity == 2) {
                    // Integer division truncates toward zero, so an odd difference loses one pixel
                    // in total.
                    int margin = (screenSize.getWidth() - newWidth) / 2;
                    marginLayoutParams.setMargins(margin, 0, margin, 0);
                }
            } else {
                // Width fills the screen and height follows the ratio. For example, width 1000 and
                // ratio 2.0 give height 500, and on a 2000-high screen gravity 2 sets top and
                // bottom margins of 750.
                newWidth = screenSize.getWidth();
                newHeight = LayoutUtil.round(screenSize.getWidth() / widthHeightRatio);
                if (gravity == 2) {
                    int margin = (screenSize.getHeight() - newHeight) / 2;
                    marginLayoutParams.setMargins(0, margin, 0, margin);
                }
            }
            // 全屏时直接设置宽高，不再处理margin
            marginLayoutParams.width = newWidth;
            marginLayoutParams.height = newHeight;
            // Returning here skips the margin attributes. With gravity other than 2, the existing
            // margins stay as they are.
            return;
        } else if (widthHeightRatio > 0) {
            // 将AutoView中的width和ratio配置，转换成width和height配置
            if (ratioReferTo == 1) {
                // Example: width 100, scale 1.2 and no extra give newWidth 120. Ratio 1.5 then
                // gives newHeight round(80) = 80.
                newWidth = LayoutUtil.round(width * scale + screenSize.getWidthUnit() * widthExtra);
                newHeight = LayoutUtil.round(newWidth / widthHeightRatio);
            } else {
                newHeight = LayoutUtil.round(height * scale + screenSize.getHeightUnit() * heightExtra);
                // The height is computed first and the width is derived by multiplying by the
                // ratio.
                newWidth = LayoutUtil.round(newHeight * widthHeightRatio);
            }
        } else {
            // Each dimension is computed only when its own attribute is positive, so one can be
            // set without the other.
            if (width > 0 || widthExtra > 0) {
                newWidth = LayoutUtil.round(width * scale + screenSize.getWidthUnit() * widthExtra);
            }
            if (height > 0 || heightExtra > 0) {
                newHeight = LayoutUtil.round(height * scale + screenSize.getHeightUnit() * heightExtra);
            }
        }

        // Values left at 0 keep whatever the layout params already held, such as a width from the
        // XML layout.
        if (newWidth > 0) {
            marginLayoutParams.width = newWidth;
        }
        if (newHeight > 0) {
            marginLayoutParams.height = newHeight;
        }

        // 处理margin
        if (marginLeft != 0 || marginTop != 0 || marginRight != 0 || marginBottom != 0 || marginStart != 0 || marginEnd != 0
                || marginLeftExtra != 0 || marginTopExtra != 0 || marginRightExtra != 0 || marginBottomExtra != 0
                || marginStartExtra != 0 || marginEndExtra != 0) {

            // 从右到左布局时，start 对应右侧，end 对应左侧
            if (LayoutUtil.isRtl(view)) {
                // Uses != 0, so negative margins are applied, unlike padding. Start/end overwrite
                // the left/right fields, so the resolved values persist into later calls.
                if (marginStart != 0) {
                    marginRight = marginStart;
                }
                if (marginEnd != 0) {
                    marginLeft = marginEnd;
                }
                if (marginStartExtra != 0) {
                    marginRightExtra = marginStartExtra;
                }
                if (marginEndExtra != 0) {
                    marginLeftExtra = marginEndExtra;
                }
            } else {
                if (marginStart != 0) {
                    marginLeft = marginStart;
                }
                if (marginEnd != 0) {
                    marginRight = marginEnd;
                }
                if (marginStartExtra != 0) {
                    marginLeftExtra = marginStartExtra;
                }
                if (marginEndExtra != 0) {
                    marginRightExtra = marginEndExtra;
                }
            }
            // All four margins are written, so sides not given become 0. The margins are scaled
            // the same way as padding.
            marginLayoutParams.setMargins(LayoutUtil.round(marginLeft * scale + marginLeftExtra * screenSize.getWidthUnit()),
                    LayoutUtil.round(marginTop * scale + marginTopExtra * screenSize.getHeightUnit()),
                    LayoutUtil.round(marginRight * scale + marginRightExtra * screenSize.getWidthUnit()),
                    LayoutUtil.round(marginBottom * scale + marginBottomExtra * screenSize.getHeightUnit()));
        }
    }
}
