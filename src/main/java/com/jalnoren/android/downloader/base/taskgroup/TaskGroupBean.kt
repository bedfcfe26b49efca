package com.jalnoren.android.downloader.base.taskgroup

import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.task.TaskBean

/**
 * 任务组数据model
 *
 * @property taskBeanList 任务列表
 * @property groupTag 组key，支持相同的key
 * @property downloaderKey 下载Key
 * @property taskGroupID 组任务ID
 * @property isCallbackToUIThread 是否回调到主线程
 */
class TaskGroupBean(
    /**
     * 任务列表
     */
    val taskBeanList: List<TaskBean>,
    /**
     * 组key，支持相同的key
     */
    val groupTag: String,
    /**
     * 下载key
     */
    val downloaderKey: String,
    /**
     * 组任务ID
     */
    val taskGroupID: Long,
    /**
     * 是否回调到主线程
     */
    val isCallbackToUIThread: Boolean
) : ITaskGroupBeanInnerControl {

    /**
     * The id is the hash code of the current time joined with the group tag.
     */
    constructor(
        taskBeanList: List<TaskBean>,
        groupTag: String,
        downloaderKey: String,
        isCallbackToUIThread: Boolean
    ) : this(
        taskBeanList,
        groupTag,
        downloaderKey,
        (System.currentTimeMillis().toString() + groupTag).hashCode().toLong(),
        isCallbackToUIThread
    )

    /**
     * 删除组任务
     *
     * @param isKeepFile 是否保留文件
     */
    fun delete(isKeepFile: Boolean) = DownloadManager.deleteTaskGroup(this, isKeepFile)

    /**
     * 取消下载
     *
     */
    fun cancel() = DownloadManager.cancelTaskGroup(this)
}
