/*
 * Lets a child of an auto container rebuild the screen size implied by its parent's design size,
 * falling back to the view's own screen size.
 */
package com.taldavex.magina.autolayout.widget;

import android.view.View;

import com.taldavex.magina.autolayout.AutoLayout;
import com.taldavex.magina.autolayout.AutoScreenSize;

/**
 * 自动布局容器的 LayoutParams，带着父容器的设计尺寸（0 表示未设置）
 */
public interface IAutoLayoutParams {
    int getDesignHeight();

    int getDesignWidth();

    /**
     * 设了设计尺寸时按它生成，否则取 View 所在的屏幕尺寸
     */
    default AutoScreenSize getScreenSize(View view) {
        AutoScreenSize size = AutoLayout.createScreenSize(view.getContext(), getDesignHeight(), getDesignWidth());
        return size != null ? size : AutoLayout.getScreenSize(view);
    }
}
