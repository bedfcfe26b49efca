package com.ralbetec.android.business2.taskchains;

import androidx.annotation.Keep;

/**
 * Tasks run in the order added. Each one moves on only by calling next(), or stops the chain with
 * interrupt().
 */
@Keep
public interface ITaskChain {
    /**
     * 添加任务
     *
     * @param task 任务对象, 格式为: ITask
     * @return 任务链接口类
     */
    ITaskChain addTask(ITask task);

    /**
     * 中断任务
     */
    void interrupt();

    /**
     * 执行下一个任务
     */
    void next();

    /**
     * 设置任务执行完成回调
     *
     * @param callback 回调实例
     * @return 任务链接口类
     */
    ITaskChain setOnCompleteCallback(OnTasksCompleteCallback callback);

    /**
     * 启动任务
     *
     * @param objects 传入参数
     */
    void start(Object... objects);
}
