/*
 * Declares a registry of core controls keyed by an int type, with one current type that switchTo
 * changes and releasePlayer tears down.
 */
package com.ralbetec.android.video.interfaces;

public interface IPolicyControl  {

    int getCurrentType();

    /**
     * 设置组件
     */
    void setCoreControl(int type, IVideoCoreControl component);

    /**
     * 获取组件
     */
    IVideoCoreControl getCoreControl(int type);

    /**
     * 切换组件
     */
    boolean switchTo(int type);

    /**
     * 获取当前组件
     */
    IVideoCoreControl getCurrentCoreControl();

    /**
     * 释放控制资源
     */
    void releasePlayer();
}
