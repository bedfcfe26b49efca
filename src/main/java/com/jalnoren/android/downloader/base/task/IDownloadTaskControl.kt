/*
 * Library-internal contract for submitting and starting download tasks.
 */
package com.jalnoren.android.downloader.base.task

import androidx.annotation.RestrictTo

/**
 * Only code in the same library group may use this.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
interface IDownloadTaskControl {

    /**
     * 提交一个任务
     */
    fun addTask(taskBean: TaskBean)

    /**
     * 添加下载任务
     */
    fun startTask(taskBean: TaskBean)
}
