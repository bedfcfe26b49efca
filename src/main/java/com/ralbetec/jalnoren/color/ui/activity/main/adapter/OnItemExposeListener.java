package com.ralbetec.jalnoren.color.ui.activity.main.adapter;

/**
 * 监听曝光事件
 */
public interface OnItemExposeListener {

    /**
     * 曝光状态改变
     *
     * @param isExpose            是否展示到页面
     * @param formateAdapterIndex 对应item的位置
     */
    void onItemExposeChanged(boolean isExpose, int formateAdapterIndex);
}
