/*
 * Tracks one task group's OkDownload tasks through a single shared listener. Byte counts per task
 * id feed a group progress scaled to 10000, and each task end goes to the completed or failed
 * list, sometimes only after re-enqueueing on the same URL or a standby URL. Once the two lists
 * together hold as many tasks as the group, the group is finished on the control object, files may
 * be deleted after a cancel, and the group result is published. A main-looper Handler polls every
 * 2 seconds for a stall longer than the control's timeoutMillis and then cancels the group. The
 * timer starts only after the first taskStart, and finishGroup clears it.
 */
package com.jalnoren.android.download.okdownloader

import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.NetworkUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 任务组下载回调
 */
internal class TaskGroupOkDownloadListener(
    private val taskGroupBean: TaskGroupBean,
    private val downloadTaskList: MutableList<DownloadTask>,
    private val downloadControl: OkDownloadTaskGroupControlImpl
) : DownloadListener {

    /**
     * 下载进度
     */
    private var progress = 0

    /**
     * Wall-clock time of the latest fetchProgress call. The value 0 means no bytes have been
     * fetched yet, and checkTimeout treats that as not stalled.
     */
    private var lastFetchTime: Long = 0

    /**
     * Set by the first taskStart of any task in the group, so the group start state and the
     * timeout timer happen at most once per listener.
     */
    private val taskStarted = AtomicBoolean(false)

    /**
     * 是否已取消
     */
    private val hasCancelled = AtomicBoolean(false)

    /**
     * 是否是超时之后的重试
     */
    private val timeoutRetrying = AtomicBoolean(false)

    /**
     * 是否保留已经下载完成的文件
     */
    private var keepFiles = true

    /**
     * 线程安全--下载的字节
     */
    private val downloadedBytes = ConcurrentHashMap<Int, Long>()

    /**
     * 线程安全--文件总字节
     */
    private val totalBytes = ConcurrentHashMap<Int, Long>()

    /**
     * 线程安全--任务进度
     */
    private val taskProgress = ConcurrentHashMap<Int, Int>()

    /**
     * 同源重试次数
     */
    private val sameSourceRetryCounts = ConcurrentHashMap<Long, Int>()

    /**
     * Index of the standby URL in use for each taskId. A missing entry counts as -1, so the first
     * source switch picks index 0.
     */
    private val sourceIndexMap = ArrayMap<Long, Int>()

    /**
     * 下载失败列表
     */
    private val failedTasks = ArrayList<DownloadTask>()

    /**
     * 下载完成列表
     */
    private val completedTasks = ArrayList<DownloadTask>()

    /**
     * 计算任务组下载进度
     */
    @Suppress("DuplicatedCode")
    @Synchronized
    private fun updateProgress(downloadTask: DownloadTask): Int {
        // A task without a known total, or with no bytes yet, leaves the group progress as it was.
        val downloadedBytes: Long = downloadedBytes[downloadTask.id] ?: 0
        val totalBytes: Long = totalBytes[downloadTask.id] ?: 0
        if (totalBytes == 0L || downloadedBytes == 0L) {
            return progress
        }
        // Each task's share is 10000 divided by the task count in integer math, scaled by its
        // downloaded fraction. With 3 tasks the share is 3333, so 500 of 1000 bytes gives
        // 500*3333/1000 = 1666, and three full tasks sum to 9999.
        val taskProgress =
            (downloadedBytes * (10000 / downloadTaskList.size) / totalBytes).toInt()
        this.taskProgress[downloadTask.id] = taskProgress

        // The group value is rebuilt on each call by summing every stored share, so a task id
        // removed from taskProgress drops out of the total.
        progress = 0
        for (progress in this.taskProgress.values) {
            this.progress += progress
        }
        log("progress = $progress")
        return progress
    }

    /**
     * 下载结束【【一定是要取消掉定时器的】】
     */
    private fun finishGroup() {
        log("${taskGroupBean.groupTag}--任务组下载结束，取消任务组超时计时")
        // Removing all callbacks stops both a pending checkTimeout and a pending retryGroup.
        handler.removeCallbacksAndMessages(null)
        // Drops the handler entry that taskStart stored under the group id string.
        downloadControl.handlers.remove("${taskGroupBean.taskGroupID}")
        downloadControl.finishTaskGroup(taskGroupBean)
    }

    /**
     * 任务组下载结束
     */
    private fun dispatchGroupEnd() {
        // Acts only once every task is in completedTasks or failedTasks. Earlier calls from
        // taskEnd do nothing.
        if (isAllFinished) {
            finishGroup()
            // A group cancelled through handleCancel reports its whole bean list. Otherwise
            // completed and failed beans are reported apart.
            if (hasCancelled.get()) {
                // keepFiles is false only after a cancel with keepData false. The file of every
                // task is then deleted and the group saved.
                if (!keepFiles) {
                    for (downloadTask in downloadTaskList) {
                        FileUtils.delete(downloadTask.file)
                    }
                    DownloadManager.saveGroup(taskGroupBean)
                }
                TaskStateCallbackDispatcher.publishTaskGroupState(
                    taskGroupBean,
                    3,
                    0,
                    null,
                    taskGroupBean.taskBeanList
                )
            } else {
                TaskStateCallbackDispatcher.publishTaskGroupState(
                    taskGroupBean,
                    5,
                    0,
                    toTaskBeans(completedTasks),
                    toTaskBeans(failedTasks)
                )
            }
            downloadControl.removeGroupTasks(taskGroupBean)
        }
    }

    /**
     * Tasks whose file name and directory match no bean are skipped, so the result can be shorter
     * than the input.
     */
    private fun toTaskBeans(downloadTaskList: List<DownloadTask>): List<TaskBean> {
        val taskBeans = ArrayList<TaskBean>()
        for (downloadTask in downloadTaskList) {
            val taskBean = findTaskBean(downloadTask)
            if (taskBean != null) {
                taskBeans.add(taskBean)
            }
        }
        return taskBeans
    }

    /**
     * 重试，返回true代表可以重试
     */
    private fun retryTask(
        task: DownloadTask,
        isSameTaskBusy: Boolean = false
    ): Boolean {
        // For SAME_TASK_BUSY, this task and its duplicate on the control are cancelled before any
        // retry is tried.
        if (isSameTaskBusy) {
            task.cancel()
            downloadControl.cancelSameTask(task)
        }

        val taskBean = findTaskBean(task) ?: return false
        // Same-source retries come first. With a limit of 2 the count goes 0 to 1 to 2, so the
        // task is re-enqueued twice on its current URL before a standby URL is tried.
        val sameCount = sameSourceRetryCounts[taskBean.taskId] ?: 0
        if (sameCount < getRetryTimes(taskBean)) {
            val newCount = sameCount + 1
            sameSourceRetryCounts[taskBean.taskId] = newCount
            retryEnqueue(task, this)
            log("downloadRetry ${task.filename} 同源重试， count=$newCount")
            return true
        }
        // Standby URLs are then used in order. With two standby URLs the index goes -1, 0, 1, and
        // after 1 the method returns false.
        val index = sourceIndexMap[taskBean.taskId] ?: -1
        if (index < taskBean.standbyUrlList.size - 1) {
            val newIndex = index + 1
            sourceIndexMap[taskBean.taskId] = newIndex
            // newIndex is already stored, so a null task from buildTaskForUrl still uses up that
            // source and the method returns false.
            val newTask = DownloadTaskHelper.buildTaskForUrl(taskBean, newIndex)
            if (newTask != null) {
                retryEnqueue(newTask, this)
                // The old id's bytes and share are removed so only the new task counts toward
                // progress. The same-source counter resets, so the new URL gets its own full set
                // of retries.
                downloadedBytes.remove(task.id)
                taskProgress.remove(task.id)
                downloadedBytes[newTask.id] = 0L
                sameSourceRetryCounts[taskBean.taskId] = 0
                log("downloadRetry ${newTask.filename} 换源重试")
                return true
            }
        }
        return false
    }


    /**
     * 获取异常信息
     */
    private fun getErrorMessage(cause: EndCause, realCause: Exception?): String {
        // No network connection overrides everything else. Otherwise the message is the cause
        // name, or the exception message with a leading dash when an exception exists.
        var errorMessage = cause.toString()
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            return "-网络未连接"
        }
        if (realCause != null) {
            errorMessage = "-${realCause.message}"
            log(realCause.toString())
        }
        return errorMessage
    }

    /**
     * 重试次数
     */
    private fun getRetryTimes(taskBean: TaskBean): Int {
        var retryTimes: Int
        // A retryCount of -1 means use the control's maxRetryCount. Any other value, including 0,
        // is used as is, so 0 allows no same-source retry.
        if (taskBean.retryCount == -1) {
            retryTimes = downloadControl.maxRetryCount
        } else {
            retryTimes = taskBean.retryCount
        }
        return retryTimes
    }

    /**
     * 查找任务Bean
     */
    private fun findTaskBean(downloadTask: DownloadTask?): TaskBean? {
        // A bean matches when its fileName equals the task's filename and its path, less one
        // trailing separator, equals the absolute path of the task's parent directory. The first
        // match wins, and a null task never matches.
        for (taskBean in taskGroupBean.taskBeanList) {
            // 去掉路径末尾的分隔符后再与下载任务的父目录比较
            var localFilePath = taskBean.path
            // The length check keeps a one-character path, such as a lone separator, whole.
            if (taskBean.path.length > 1 && taskBean.path.endsWith(File.separator)) {
                localFilePath = taskBean.path.substring(0, taskBean.path.length - 1)
            }
            if (downloadTask == null) {
                continue
            }
            if (taskBean.fileName != downloadTask.filename) {
                continue
            }
            val parentFile = downloadTask.parentFile
            var parentPath: String? = null
            if (parentFile != null) {
                parentPath = parentFile.absolutePath
            }
            if (localFilePath != parentPath) {
                continue
            }
            return taskBean
        }
        return null
    }

    /**
     * 是否都已完成：包括成功和失败
     */
    private val isAllFinished: Boolean
        get() = failedTasks.size + completedTasks.size == downloadTaskList.size

    /**
     * Handler on the main looper, so checkTimeout and retryGroup run on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun connectEnd(
        task: DownloadTask,
        blockIndex: Int,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {
        log("connectEnd ${task.filename}, blockIndex = $blockIndex, responseCode = $responseCode")
    }

    override fun connectStart(
        task: DownloadTask,
        blockIndex: Int,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) {
        log("connectStart ${task.filename}, blockIndex = $blockIndex")
    }

    override fun downloadFromBeginning(
        task: DownloadTask,
        info: BreakpointInfo,
        cause: ResumeFailedCause
    ) {
        // A restart sets this task's bytes back to 0 but keeps the total length, so its share
        // starts again from nothing.
        totalBytes[task.id] = info.totalLength
        downloadedBytes[task.id] = 0L
        log("downloadFromBreakpoint ${task.filename}," + "totalLength =" + info.totalLength + ", totalOffset = " + info.totalOffset)
    }

    override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
        // Resuming seeds the counter with the saved offset, so progress goes on from there and not
        // from 0.
        totalBytes[task.id] = info.totalLength
        downloadedBytes[task.id] = info.totalOffset
        log("downloadFromBreakpoint ${task.filename}, totalLength = " + info.totalLength + ", totalOffset = " + info.totalOffset)
    }

    override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
        log("fetchEnd ${task.filename}, blockIndex = $blockIndex, contentLength = $contentLength")
    }

    override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
        log("fetchProgress ${task.filename}, blockIndex = $blockIndex, increaseBytes = $increaseBytes")
        // Each progress event refreshes the stall clock read by checkTimeout, adds the new bytes,
        // recomputes the group sum and publishes it.
        lastFetchTime = System.currentTimeMillis()
        val downloadedBytes = downloadedBytes[task.id] ?: 0L
        this.downloadedBytes[task.id] = downloadedBytes + increaseBytes
        updateProgress(task)
        TaskStateCallbackDispatcher.publishTaskGroupState(
            taskGroupBean,
            4,
            progress,
            null,
            null
        )
    }

    override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
        log("fetchStart ${task.filename}, blockIndex = $blockIndex, contentLength = $contentLength")
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
        log("taskEnd ${task.filename}, $cause,  ${realCause?.message}")

        val taskBean = findTaskBean(task)

        // COMPLETED, ERROR, CANCELED and SAME_TASK_BUSY do nothing when no bean matches, so such a
        // task enters neither list.
        when (cause) {
            EndCause.COMPLETED -> {
                if (taskBean != null) {
                    handleComplete(task,taskBean)
                }
            }
            EndCause.ERROR -> {
                if (taskBean != null) {
                    handleError(task, taskBean, cause, realCause)
                }
            }
            EndCause.CANCELED -> {
                if (taskBean != null) {
                    handleCancel(task, taskBean)
                }
            }
            EndCause.SAME_TASK_BUSY -> {
                if (taskBean != null) {
                    handleError(task, taskBean, cause, realCause, true)
                }
            }
            else -> {
                // Any other cause fails the task without a retry, and the task is counted even
                // when no bean matches.
                failedTasks.add(task)
                if (taskBean != null) {
                    DownloadManager.updateGroupTaskState(
                        taskGroupBean,
                        taskBean,
                        -1
                    )
                    TaskStateCallbackDispatcher.publishTaskState(
                        taskBean,
                        5,
                        0,
                        getErrorMessage(cause, realCause),
                        null,
                        0,
                        0,
                        0
                    )
                    TaskStateCallbackDispatcher.publishTaskGroupChildResult(
                        taskGroupBean,
                        taskBean,
                        false,
                        getErrorMessage(cause, realCause),
                        realCause
                    )
                }
            }
        }
        // Runs after every end, including ends that triggered a retry. A retried task is in
        // neither list, so the group stays open until its replacement ends.
        dispatchGroupEnd()
    }

    override fun taskStart(task: DownloadTask) {
        // Every started task is marked in the group's saved state before the once-only group
        // start.
        val taskBean = findTaskBean(task)
        if (taskBean != null) {
            DownloadManager.updateGroupTaskState(
                taskGroupBean,
                taskBean,
                2
            )
        }
        if (taskStarted.compareAndSet(false, true)) {
            TaskStateCallbackDispatcher.publishTaskGroupState(
                taskGroupBean,
                0,
                0,
                null,
                null
            )
            // 每个任务组只开启一次超时计时
            if (downloadControl.cancelledKeys[taskGroupBean.taskGroupID.toString()] == null) {
                log("${taskGroupBean.groupTag}--开始任务组超时计时")
                // While an entry exists for this group id, no later listener for the group starts
                // a timer. The AtomicBoolean stored here lets checkTimeout act on a timeout only
                // once.
                downloadControl.cancelledKeys[taskGroupBean.taskGroupID.toString()] =
                    AtomicBoolean(false)
                downloadControl.handlers[taskGroupBean.taskGroupID.toString()] = handler
                startTimeoutTimer()
            } else {
                log("${taskGroupBean.groupTag}--任务组已超时计时过，本次下载不开启超时计时")
            }
        }
    }

    override fun connectTrialEnd(
        task: DownloadTask,
        responseCode: Int,
        responseHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    override fun connectTrialStart(
        task: DownloadTask,
        requestHeaderFields: MutableMap<String, MutableList<String>>
    ) {
    }

    /**
     * 处理任务取消
     */
    private fun handleCancel(
        task: DownloadTask,
        taskBean: TaskBean
    ) {
        // groupStates holds a pair: whether to set the state to cancel, and whether to keep data.
        // With no entry the cancel is ignored and the task enters neither list.
        val configuration =
            downloadControl.groupStates[taskGroupBean.taskGroupID] ?: return
        val pair = configuration
        val isSetStateToCancel = pair.first
        val keepData = pair.second

        if (isSetStateToCancel) {
            // A cancel that comes after the timeout has fired returns early, so it publishes
            // nothing and does not count the task.
            if (timeoutRetrying.get()) {
                log("${taskGroupBean.groupTag} 超时取消重试，不执行回调")
                return
            }
            hasCancelled.set(true)
            if (!keepData) {
                keepFiles = false
            }
            // A real cancel counts the task as failed so the group can still finish and report the
            // cancel.
            failedTasks.add(task)
            DownloadManager.saveTask(taskBean)
            TaskStateCallbackDispatcher.publishTaskState(
                taskBean,
                3,
                0,
                null,
                null,
                0,
                0,
                0
            )
            TaskStateCallbackDispatcher.publishTaskGroupChildResult(
                taskGroupBean,
                taskBean,
                false,
                "任务取消",
                null
            )

        } else {
            // Without the cancel flag the task's state is reset and published, but it joins
            // neither list, so the group stays open.
            DownloadManager.updateGroupTaskState(
                taskGroupBean,
                taskBean,
                0
            )
            TaskStateCallbackDispatcher.publishTaskState(
                taskBean,
                1,
                0,
                null,
                null,
                0,
                0,
                0
            )
        }
    }

    private fun handleComplete(
        task: DownloadTask,
        taskBean: TaskBean
    ) {
        // A completed download counts only if its MD5 check passes.
        val isMd5Right = DownloadTaskHelper.checkFileMd5(taskBean, task)
        if (isMd5Right) {
            completedTasks.add(task)

            // A verified task's share is set to the full 10000/size, so a total short from
            // rounding is lifted to the exact share.
            taskProgress[task.id] = 10000 / downloadTaskList.size
            DownloadManager.updateGroupTaskState(
                taskGroupBean,
                taskBean,
                1
            )
            TaskStateCallbackDispatcher.publishTaskState(
                taskBean,
                4,
                0,
                null,
                null,
                0,
                0,
                0
            )
            TaskStateCallbackDispatcher.publishTaskGroupChildResult(
                taskGroupBean,
                taskBean,
                true,
                null,
                null
            )
        } else {
            // The bad file is deleted before the retry. A failed delete is only logged and does
            // not stop the retry.
            try {
                FileUtils.delete(task.file)
                log("文件校验失败，删除文件成功")
            } catch (e: Exception) {
                log("文件校验失败，删除文件失败")
            }
            // 重试
            if (retryTask(task)) {
                // After a source switch the counter was reset, so the count published then is 0.
                val currentCount = sameSourceRetryCounts[taskBean.taskId] ?: 0
                TaskStateCallbackDispatcher.publishTaskState(
                    taskBean,
                    7,
                    0,
                    null,
                    null,
                    currentCount,
                    0,
                    0
                )
            } else {
                DownloadManager.updateGroupTaskState(
                    taskGroupBean,
                    taskBean,
                    -1
                )
                TaskStateCallbackDispatcher.publishTaskState(
                    taskBean,
                    5,
                    0,
                    "文件校验失败",
                    null,
                    0,
                    0,
                    0
                )
                TaskStateCallbackDispatcher.publishTaskGroupChildResult(
                    taskGroupBean,
                    taskBean,
                    false,
                    "文件校验失败",
                    null
                )
                failedTasks.add(task)
            }
        }
    }

    private fun handleError(
        task: DownloadTask,
        taskBean: TaskBean,
        cause: EndCause,
        realCause: Exception?,
        isSameTaskBusy: Boolean = false
    ) {
        // Without a network connection no retry is tried and the task fails at once. Because of
        // the &&, the SAME_TASK_BUSY cancels inside retryTask are also skipped then.
        val retryResult = NetworkUtils.isConnected(BBModuleManager.getContext()) && retryTask(task,isSameTaskBusy)
        if (retryResult) {
            val currentCount = sameSourceRetryCounts[taskBean.taskId] ?: 0
            TaskStateCallbackDispatcher.publishTaskState(
                taskBean,
                7,
                0,
                null,
                null,
                currentCount,
                0,
                0
            )
        } else {
            val bean = findTaskBean(task)
            if (bean != null) {
                DownloadManager.updateGroupTaskState(
                    taskGroupBean,
                    bean,
                    -1
                )
            }
            // Once a task is in failedTasks it is final, and dispatchGroupEnd can count it.
            failedTasks.add(task)
            val errorMessage = getErrorMessage(cause, realCause)
            TaskStateCallbackDispatcher.publishTaskState(
                taskBean,
                5,
                0,
                errorMessage,
                null,
                0,
                0,
                0
            )
            TaskStateCallbackDispatcher.publishTaskGroupChildResult(
                taskGroupBean,
                taskBean,
                false,
                errorMessage,
                realCause
            )
        }
    }

    private fun log(msg: String) {
        downloadControl.log(msg)
    }

    /**
     * 重试另起一个任务，延迟1秒
     */
    private fun retryEnqueue(downloadTask: DownloadTask, listener: DownloadListener) {
        try {
            // Blocks whatever thread delivered taskEnd for one second before enqueueing. An
            // interrupt only prints the trace, and the enqueue still happens.
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        downloadTask.enqueue(listener)
    }

    private fun startTimeoutTimer() {
        // Each check that finds no stall posts the next one 2000 ms later.
        handler.postDelayed({ checkTimeout(this) }, 2000)
    }

    private fun checkTimeout(listener: TaskGroupOkDownloadListener) {
        // With no cancelledKeys entry for the group, polling stops without being rescheduled.
        val configuration =
            listener.downloadControl.cancelledKeys[listener.taskGroupBean.taskGroupID.toString()]
                ?: return

        // 在规定的下载时间没有下载数据
        if (listener.lastFetchTime != 0L && System.currentTimeMillis() - listener.lastFetchTime > listener.downloadControl.timeoutMillis) {
            // A stall means no fetchProgress for more than timeoutMillis after at least one fetch.
            // compareAndSet lets the timeout action run only once per entry; after that, later
            // checks only log and stop polling.
            if (configuration.compareAndSet(false, true)) {
                listener.log("${listener.taskGroupBean.groupTag}--任务组超时，执行重试")
                // timeoutRetrying is set before cancelGroup, so handleCancel returns without
                // reporting if it runs afterwards.
                listener.timeoutRetrying.set(true)
                listener.downloadControl.cancelGroup(listener.taskGroupBean)
                // Four seconds after the cancel, retryGroup runs on the main thread.
                listener.handler.postDelayed({ retryGroup(listener) }, 4000)
            } else {
                listener.log("${listener.taskGroupBean.groupTag}--任务组已超时重试")
            }
        } else {
            // 启动下一次检查
            listener.startTimeoutTimer()
            listener.log("${listener.taskGroupBean.groupTag}--任务组，未达到超时时间，继续超时计时")
        }
    }

    private fun retryGroup(listener: TaskGroupOkDownloadListener) {
        // Only forwards the group to the control's cancelTaskGroup.
        listener.downloadControl.cancelTaskGroup(listener.taskGroupBean)
    }
}
