/*
 * Scales a design unit by the unit size of the view's screen size; the int form rounds, so 3 units
 * at 1.5 give 5.
 */
package com.taldavex.magina.autolayout.util;

import android.view.View;

import com.taldavex.magina.autolayout.AutoLayout;

/**
 * 按 View 所在的屏幕尺寸把设计单位换算成像素
 */
public class LayoutScreenUtil {

    public static float getFloatUnitSize(View view, float unit) {
        return unit * AutoLayout.getScreenSize(view).getUnitSize();
    }

    public static int getIntUnitSize(View view, int unit) {
        return LayoutUtil.round(getFloatUnitSize(view, unit));
    }
}
