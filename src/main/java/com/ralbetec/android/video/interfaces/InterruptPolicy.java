package com.ralbetec.android.video.interfaces;

/**
 * 插入策略
 */
public interface InterruptPolicy {

    /**
     * 获取优先级
     *
     * @return 优先级
     */
    int getPriority();

    /**
     * 设置优先级
     *
     * @param priority 优先级
     */
    void setPriority(int priority);

    /**
     * 是否处于激活状态
     */
    boolean isActive();

    /**
     * 打断处理逻辑
     */
    void interrupt();
}
