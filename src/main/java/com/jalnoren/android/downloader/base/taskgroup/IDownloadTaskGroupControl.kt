package com.jalnoren.android.downloader.base.taskgroup

import androidx.annotation.RestrictTo

/**
 * 外部control接口，管理生命周期
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface IDownloadTaskGroupControl {
    /**
     * 删除下载组，清除group下所有下载Task
     * @param isKeepFile 是否保留下载的文件
     * */
    fun deleteTaskGroup(taskGroupBean: TaskGroupBean, isKeepFile: Boolean)

    /**
     * 取消下载组，并把group下所有下载Task的任务执行cancel()。
     * */
    fun cancelTaskGroup(taskGroupBean: TaskGroupBean)
}
