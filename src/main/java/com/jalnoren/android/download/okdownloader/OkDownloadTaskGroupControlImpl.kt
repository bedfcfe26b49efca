/*
 * Runs a TaskGroupBean as a batch of OkDownload tasks, one per TaskBean, and tracks cancellation
 * per group id. cancelTaskGroup is the path that builds and enqueues the batch: it publishes state
 * 5 and returns when the group has no beans, otherwise cancels matching tasks already in the
 * dispatcher, stores the list, publishes each task's initial state, updates the group state and
 * enqueues everything with one TaskGroupOkDownloadListener. cancelGroup and deleteTaskGroup record
 * a pair in groupStates, cancel every stored task and drop the list; deleteTaskGroup also clears
 * the group's handler first. finishTaskGroup removes the groupStates entry once a group ends.
 */
package com.jalnoren.android.download.okdownloader

import android.os.Handler
import android.util.ArrayMap
import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.taskgroup.IDownloadTaskGroupControl
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.ralbetec.android.base.util.L
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Desc: 基于 OkDownload 的下载任务组处理实现
 */
internal class OkDownloadTaskGroupControlImpl(val maxRetryCount: Int) :
    IDownloadTaskGroupControl {

    private val logTag = "OkTaskGroupDownloadControl"

    val timeoutMillis = 10_000L

    private val groupTasks = ConcurrentHashMap<String, List<DownloadTask>>()

    /**
     * Keys here are the raw taskGroupID, while the other maps use its string form, so lookups must
     * pass the id itself; cancelGroup stores (true, true) and deleteTaskGroup stores (true,
     * isKeepFile).
     */
    val groupStates = ArrayMap<Any, Pair<Boolean, Boolean>>()

    /**
     * Only removeHandler removes entries from this map in this class.
     */
    val cancelledKeys = ConcurrentHashMap<String, AtomicBoolean>()

    val handlers = ConcurrentHashMap<String, Handler>()

    private fun findGroupTasks(taskGroupBean: TaskGroupBean): List<DownloadTask>? {
        return this.groupTasks[taskGroupBean.taskGroupID.toString()]
    }

    private fun putGroupTasks(taskGroupBean: TaskGroupBean, tasks: List<DownloadTask>) {
        this.groupTasks[taskGroupBean.taskGroupID.toString()] = tasks
    }

    /**
     * 取消下载任务组
     */
    fun cancelGroup(taskGroupBean: TaskGroupBean) {
        // The pair is written before cancel(), so it is already in groupStates when the tasks
        // start cancelling.
        groupStates[taskGroupBean.taskGroupID] = true to true
        findGroupTasks(taskGroupBean)?.forEach { it.cancel() }
        removeGroupTasks(taskGroupBean)
    }

    override fun deleteTaskGroup(taskGroupBean: TaskGroupBean, isKeepFile: Boolean) {
        removeHandler(taskGroupBean)
        log("${taskGroupBean.groupTag}--主动取消任务组，取消任务组超时计时")
        // The second value carries isKeepFile, unlike cancelGroup, which always stores true.
        groupStates[taskGroupBean.taskGroupID] = true to isKeepFile
        findGroupTasks(taskGroupBean)?.forEach { it.cancel() }
        removeGroupTasks(taskGroupBean)
    }

    /**
     * 开始下载任务组
     */
    override fun cancelTaskGroup(taskGroupBean: TaskGroupBean) {
        //  构建下载任务组
        val downloadTasks = mutableListOf<DownloadTask>()
        taskGroupBean.taskBeanList.forEach { taskBean ->
            downloadTasks.add(DownloadTaskHelper.buildTask(taskBean))
        }
        // With no beans, the group is reported at once with its bean list, and nothing is stored
        // or enqueued.
        if (downloadTasks.isEmpty()) {
            TaskStateCallbackDispatcher.publishTaskGroupState(
                taskGroupBean,
                5,
                taskBeans = taskGroupBean.taskBeanList
            )
            return
        }
        // Same tasks already known to the dispatcher are cancelled before the new list is stored
        // and enqueued.
        downloadTasks.forEach { cancelSameTask(it) }

        putGroupTasks(taskGroupBean, downloadTasks)
        //  第一次回调各任务的状态
        taskGroupBean.taskBeanList.forEach { taskBean ->
            TaskStateCallbackDispatcher.publishTaskState(
                taskBean,
                8
            )
        }
        DownloadManager.updateGroupState(taskGroupBean, 3)
        // All tasks go to the dispatcher in one call and share a single listener, which also gets
        // the task list and this controller.
        DownloadTask.enqueue(
            downloadTasks.toTypedArray(),
            TaskGroupOkDownloadListener(
                taskGroupBean,
                downloadTasks,
                this
            )
        )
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

    //  日志打印
    fun log(msg: String) {
        L.d(logTag, msg)
    }

    /**
     * 任务组结束，清除其取消配置
     */
    fun finishTaskGroup(taskGroupBean: TaskGroupBean) {
        groupStates.remove(taskGroupBean.taskGroupID)
    }

    fun removeGroupTasks(taskGroupBean: TaskGroupBean) {
        this.groupTasks.remove(taskGroupBean.taskGroupID.toString())
    }

    /**
     * 删除所有的计时定时器
     */
    fun removeHandler(taskGroupBean: TaskGroupBean) {
        handlers[taskGroupBean.taskGroupID.toString()]?.let {
            it.removeCallbacksAndMessages(null)
            handlers.remove(taskGroupBean.taskGroupID.toString())
        }
        // The cancel flag is dropped even when no handler was registered for the group.
        cancelledKeys.remove(taskGroupBean.taskGroupID.toString())
    }

}
