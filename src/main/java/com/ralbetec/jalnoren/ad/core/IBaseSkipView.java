/*
 * Lets a caller supply its own skip control: the view itself, an optional container, layout params
 * chosen with the parent at hand, and countdown updates in whole seconds. The container defaults
 * to null and preserveSkipView defaults to false.
 */
package com.ralbetec.jalnoren.ad.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 跳过视图的配置
 */
public interface IBaseSkipView {
    /**
     * 返回跳过视图
     */
    View getSkipViewLayout(Context context);

    /**
     * 获取外部自定义跳过容器对象
     * @return 装载跳过View的容器，默认为空
     */
    default ViewGroup getSkipContainerView(ViewGroup parent){
        return null;
    }

    /**
     * 控制上述布局的 LayoutParams，可以获取父容器
     * @param parent 父容器
     */
    ViewGroup.LayoutParams getLayoutParams(ViewGroup parent);

    /**
     * 处理倒计时
     */
    void handleCountdown(int seconds);

    /**
     * 是否预留跳过View(默认false,可重写)
     */
    default boolean preserveSkipView(){
        return false;
    }
}
