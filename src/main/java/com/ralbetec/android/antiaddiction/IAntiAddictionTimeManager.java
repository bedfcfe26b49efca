package com.ralbetec.android.antiaddiction;

/**
 * 描述：防沉迷时间管理接口
 */
public interface IAntiAddictionTimeManager {

    /**
     * 清理使用时长计时并通知还原提示数据
     */
    void stopTimers();

    /**
     * 重新启动休息计时
     */
    void restartRestTimer();

    /**
     * 添加验证结果监听
     *
     * @param listener 验证结果回调
     */
    IAntiAddictionTimeManager addCallback(IAntiAddictionTimeManagerCallback listener);

    /**
     * 开启夜间休息时间段检查
     */
    void enableNightCheck();

    /**
     * 暂停使用时长计时
     */
    void pausePlayTimer();

    /**
     * 启动验证，根据夜间休息状态及休息段休息状态判断 后续操作
     */
    void checkTime();

    /**
     * 设置基础计时设置
     * @param playLimit      最多有效时长
     * @param sleepLimit     休息时长
     * @param startAt        开始休息时间点
     * @param endAt          结束休息时间点
     */
    IAntiAddictionTimeManager setTimeConfig(int playLimit, int sleepLimit, String startAt, String endAt);

    /**
     * 获取剩余可用时间
     */
    int getRemainingSeconds();

    /**
     * 还原验证状态
     */
    void resetState();

    /**
     * 设置休息时间段检查开关
     * @param z 是否开启休息时间段检查
     */
    default void setPeriodCheckEnabled(boolean isEnable){}

    /**
     * 开启休息时段检查
     */
    default void enablePeriodCheck(){}

    /**
     * 当前是否处于夜间休息时间段
     */
    boolean isInNightTime();

    /**
     * 暂停休息计时
     */
    void pauseRestTimer();

    /**
     * 开始休息计时
     * @param z                     是否强制进行休息计时
     */
    void startRestTimer(boolean force);

    /**
     * 启用或禁用夜间休息计时
     * @param isEnable  启用或禁用夜间休息时间段检查标志位
     */
    void setNightCheckEnabled(boolean isEnable);

    /**
     * 还原计时状态
     */
    void resetCountDown();
}
