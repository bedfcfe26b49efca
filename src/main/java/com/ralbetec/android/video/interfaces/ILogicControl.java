package com.ralbetec.android.video.interfaces;

/**
 * 逻辑控制接口
 */
public interface ILogicControl {

    /**
     * 设置打断回调
     *
     * @param callback 回调
     */
    void setInterruptCallback(IInterruptCallback callback);

    /**
     * 开始
     *
     * @return 成功 返回优先级最高的{@link InterruptPolicy}
     */
    InterruptPolicy start();

    /**
     * 根据插入策略判断是否执行
     *
     * @param policy 插入
     */
    void applyPolicies(InterruptPolicy... policy);

    /**
     * 播放结束判断
     */
    void reset();

    /**
     * 网络状态改变
     */
    void handleConnectStateChanged();
}
