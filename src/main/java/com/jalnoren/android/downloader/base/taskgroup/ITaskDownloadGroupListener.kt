package com.jalnoren.android.downloader.base.taskgroup

import com.jalnoren.android.downloader.base.task.TaskBean

/**
 * <pre>
 *     desc   : TaskDownloadGroup 监听器
 * </pre>
 *
 */
interface ITaskDownloadGroupListener {

    /**
     * 组任务开始
     */
    fun onGroupStart(taskGroupBean: TaskGroupBean)

    /**
     * Task端任务被停止
     *
     *
     * 具有两种情况， 一种是 任务完成 和 任务被取消
     */
    fun onGroupStopped(taskGroupBean: TaskGroupBean, completedTaskList: List<TaskBean>, uncompletedTaskList: List<TaskBean>)

    /**
     * TaskGroup 里的Task下载完成
     *
     * @param taskBean 下载完成的task
     */
    fun onTaskCompleted(taskGroupBean: TaskGroupBean, taskBean: TaskBean)

    /**
     * Task端任务失败
     *
     * @param taskBean   失败的task
     * @param error      失败信息
     * @param exception  失败异常
     */
    fun onTaskFailed(
        taskGroupBean: TaskGroupBean,
        taskBean: TaskBean,
        error: String,
        exception: Exception?
    )

    /**
     * 进度回调
     *
     * @param progress 当前进度
     */
    fun onGroupProgress(
        taskGroupBean: TaskGroupBean,
        progress: Int,
        completedTaskList: List<TaskBean>
    )

    /**
     * TaskDownloadGroup 任务完成，在接收到此回调之前，可能已经接收到多个[onTaskCompleted]回调或[onTaskFailed]回调
     * <br>
     * 完成不代表全部Task下载成功，需要用 [isAllTaskCompleted] 来判断，当 [isAllTaskCompleted] 为false时，
     * 在[completedTaskList] 和 [failedTaskList] 中查看下载成功和失败的task列表。
     *
     *
     * @param isAllTaskCompleted = true ：表示组下载全部成功；
     * isAllTaskCompleted = false ： 表示组下载部分成功。
     * @param completedTaskList  成功的task列表
     * @param failedTaskList     失败task的列表
     */
    fun onGroupCompleted(
        taskGroupBean: TaskGroupBean,
        isAllTaskCompleted: Boolean,
        completedTaskList: List<TaskBean>,
        failedTaskList: List<TaskBean>,
    )

    /**
     * 暂停
     */
    fun onGroupPaused(taskGroupBean: TaskGroupBean)

    /**
     * 取消
     */
    fun onGroupCancelled(taskGroupBean: TaskGroupBean)
}
