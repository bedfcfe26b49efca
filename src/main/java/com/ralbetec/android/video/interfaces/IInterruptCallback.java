package com.ralbetec.android.video.interfaces;

/**
 * 打断回调
 */
public interface IInterruptCallback {

    /**
     * 执行打断
     *
     * @param policy 到时的插入策略
     */
    void interrupt(InterruptPolicy policy);
}
