/*
 * Static helpers the auto containers share. obtainAttrs wraps a context and attribute set in
 * AutoCommonAttrs, and initLayoutParams turns a child's AutoView attributes into scaled
 * LayoutParams values.
 */
package com.taldavex.magina.autolayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.autolayout.R;
import com.taldavex.magina.autolayout.AutoScreenSize;
import com.taldavex.magina.autolayout.bean.AutoCommonAttrs;
import com.taldavex.magina.autolayout.bean.AutoLayoutAttrs;

/**
 * 自动布局容器共用的属性读取与 LayoutParams 缩放
 */
public class AutoLayoutHelper {

    public static AutoCommonAttrs obtainAttrs(Context context, AttributeSet attrs) {
        return new AutoCommonAttrs(context, attrs);
    }

    /**
     * 读取子 View 的 AutoView 属性，按 baseSize（为 null 时取父容器的屏幕尺寸）写入 LayoutParams
     */
    public static void initLayoutParams(View parent, ViewGroup.MarginLayoutParams layoutParams, AttributeSet attrs, AutoScreenSize baseSize) {
        TypedArray a = parent.getContext().obtainStyledAttributes(attrs, R.styleable.AutoView);
        AutoLayoutAttrs layoutAttrs = new AutoLayoutAttrs(a);
        // The TypedArray is recycled before apply runs, so AutoLayoutAttrs has to take every value
        // it needs in its constructor.
        a.recycle();
        layoutAttrs.apply(parent, layoutParams, baseSize);
    }
}
