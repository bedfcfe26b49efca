/*
 * Static helpers that turn design units into pixels and apply them. getScaledSize uses the default
 * screen size, while the text and layout setters use the size found for the view itself, so a
 * container's own design size applies to them. Results are rounded with Math.round.
 */
package com.taldavex.magina.autolayout.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.taldavex.magina.autolayout.AutoLayout;

public class LayoutUtil {

    /**
     * Rounds half up: 2.5 gives 3 and -2.5 gives -2.
     */
    public static int round(float value) {
        return Math.round(value);
    }

    /**
     * 像素值转换成 LayoutParams 的尺寸
     */
    public static int toLayoutSize(float px) {
        return Math.round(px);
    }

    public static boolean isRtl(View view) {
        if (view == null) {
            return false;
        }
        // A resolved direction wins; before resolution, the configuration's direction is used.
        if (ViewCompat.isLayoutDirectionResolved(view)) {
            return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return view.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 设计单位按默认比例换算成像素
     */
    public static float getScaledSize(float unit) {
        return unit * AutoLayout.getScale();
    }

    public static int getScaledSizeInt(float unit) {
        return round(getScaledSize(unit));
    }

    /**
     * 以设计单位设置字号
     */
    public static void setTextUnitSize(TextView textView, int unitSize) {
        float scale = AutoLayout.getScreenSize(textView).getUnitSize();
        // The pixel size is rounded first: 28 units at 0.75 give 21 px.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, round(unitSize * scale));
    }

    /**
     * 以设计单位设置宽高与外边距；宽高为 0 时保持原值
     */
    public static void setSizeAndMargins(View view, float width, float height, float left, float top, float right, float bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        float scale = AutoLayout.getScreenSize(view).getUnitSize();
        // Only positive values are applied, so zero, MATCH_PARENT and WRAP_CONTENT keep their
        // current value.
        if (width > 0) {
            lp.width = round(width * scale);
        }
        if (height > 0) {
            lp.height = round(height * scale);
        }
        // Margins are always replaced, zeros included.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(round(left * scale), round(top * scale),
                    round(right * scale), round(bottom * scale));
        }
        view.setLayoutParams(lp);
    }
}
