package com.ralbetec.jalnoren.base.interfaces;

/**
 * 描述：组件的生命周期管理类，注册及注销组件的生命周期监听
 *
 * @param <T> 组件的生命周期回调监听类型
 */

public interface IBBLifecycleManager<T> {
    /**
     * 添加监听
     */
    void addListener(Object target);

    /**
     * 移除监听
     */
    void removeListener(Object object);
}
