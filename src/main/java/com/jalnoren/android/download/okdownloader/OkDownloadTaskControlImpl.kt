/*
 * Keeps one OkDownload DownloadTask per TaskBean, keyed by taskKey(), and drives its start and
 * cancellation. startTask builds and stores the task, publishes an initial state and updates
 * DownloadManager before enqueueing it with a TaskOkDownloadListener that receives this
 * controller. addTask and cancelTask both cancel the stored task and drop it from the map; addTask
 * also tags it with cancelTagKey and clears its handler and cancel flag, while cancelTask records
 * the key in cancelledKeys. State lives in concurrent maps, and listener callbacks arrive off the
 * main thread because UI-thread callbacks are disabled in DownloadTaskHelper.
 */
package com.jalnoren.android.download.okdownloader

import android.os.Handler
import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.task.IDownloadTaskControl
import com.jalnoren.android.downloader.base.task.TaskBean
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.StatusUtil
import com.ralbetec.android.base.util.L
import java.util.concurrent.ConcurrentHashMap

/**
 * Desc: 基于 OkDownload 的下载任务处理实现
 */
internal class OkDownloadTaskControlImpl(val maxRetryCount: Int) :
    IDownloadTaskControl {

    private val logTag = "OkTaskDownloadControl"

    val timeoutMillis = 10_000L

    private val tasks = ConcurrentHashMap<String, DownloadTask>()

    //  删除任务时加在 DownloadTask 上的标记键
    val cancelTagKey = -693690300

    /**
     * Handlers keyed by taskKey; removeHandler clears all their pending callbacks and messages
     * before removing the entry.
     */
    val handlers = ConcurrentHashMap<String, Handler>()

    /**
     * Set to true by cancelTask and cleared only by removeHandler.
     */
    val cancelledKeys = ConcurrentHashMap<String, Boolean>()

    private fun findTask(taskBean: TaskBean): DownloadTask? {
        return this.tasks[taskBean.taskKey()]
    }

    private fun removeTask(taskBean: TaskBean) {
        this.tasks.remove(taskBean.taskKey())
    }

    private fun putTask(taskBean: TaskBean, task: DownloadTask) {
        this.tasks[taskBean.taskKey()] = task
    }

    override fun addTask(taskBean: TaskBean) {
        findTask(taskBean)?.apply {
            // The tag is added before cancel(), so it is already on the task when cancellation
            // begins.
            addTag(cancelTagKey, true)
            cancel()
        }
        removeTask(taskBean)
        removeHandler(taskBean)
    }

    /**
     * 取消任务
     */
    fun cancelTask(taskBean: TaskBean) {
        cancelledKeys[taskBean.taskKey()] = true
        findTask(taskBean)?.cancel()
        removeTask(taskBean)
    }

    /**
     * 取消相同的下载任务
     *
     * @param downloadTask okDownload 的下载任务
     */
    fun cancelSameTask(downloadTask: DownloadTask) {
        val sameTask = OkDownload.with().downloadDispatcher().findSameTask(downloadTask)
        sameTask?.cancel()
    }

    /**
     * 添加到下载管理
     */
    override fun startTask(taskBean: TaskBean) {
        //  构建下载任务
        val downloadTask = DownloadTaskHelper.buildTask(taskBean)
        putTask(taskBean, downloadTask)
        TaskStateCallbackDispatcher.publishTaskState(
            taskBean,
            8
        )
        DownloadManager.updateTaskState(taskBean, 3)
        if (StatusUtil.isSameTaskPendingOrRunning(downloadTask)) {
            log("$downloadTask 任务已存在, 取消任务重新开始")
            downloadTask.cancel()
        }
        downloadTask.enqueue(
            TaskOkDownloadListener(
                taskBean,
                downloadTask,
                this
            )
        )
    }

    //  日志打印
    fun log(msg: String) {
        L.d(logTag, msg)
    }

    /**
     * 删除所有的计时定时器
     */
    fun removeHandler(taskBean: TaskBean) {
        val key = taskBean.taskKey()
        handlers[key]?.let {
            it.removeCallbacksAndMessages(null)
            handlers.remove(key)
        }
        // The cancel flag is dropped even when no handler was registered for the key.
        cancelledKeys.remove(key)
    }
}
