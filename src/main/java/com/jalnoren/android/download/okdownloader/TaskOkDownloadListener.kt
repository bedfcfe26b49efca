/*
 * Turns OkDownload callbacks for one TaskBean into task-state updates: it records state in
 * DownloadManager and publishes events through TaskStateCallbackDispatcher. It tracks bytes and
 * progress on a 0–10000 scale and runs a main-looper watchdog that cancels and restarts the task
 * when progress callbacks stall. On failure, taskEnd calls retryDownload. That method retries the
 * current URL up to a limit, then moves through the standby URL list by building a new
 * DownloadTask. The counters, the source position and the timeoutTriggered flag live here and are
 * shared by the callbacks, the watchdog and the retry path. The handlers and cancelledKeys maps
 * belong to downloadControl.
 */
package com.jalnoren.android.download.okdownloader

import android.os.Handler
import android.os.Looper
import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.task.TaskBean
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.FileUtils
import com.ralbetec.android.util.NetworkUtils
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 下载任务监听器
 * - progress：0-10000，50%为5000
 * - contentLength：0-N，文件大小，单位字节Byte
 */
internal class TaskOkDownloadListener(
    private val taskBean: TaskBean,
    private var downloadTask: DownloadTask,
    private val downloadControl: OkDownloadTaskControlImpl
) : DownloadListener {

    /**
     * Never falls within an attempt, because fetchProgress takes the larger of the old and new
     * values; a retry resets it to 0.
     */
    private var progress = 0
    /**
     * Taken from BreakpointInfo; while it is 0, fetchProgress skips the progress calculation to
     * avoid division by zero.
     */
    private var totalLength = 0L
    /**
     * Starts at the breakpoint offset on resume and adds the bytes from every block.
     */
    private var downloadedBytes = 0L

    //备用源下标，初始为-1
    private var sourceIndex = -1
    /**
     * Same-URL retries for the current source; reset to 0 when switching to a standby URL.
     */
    private var sourceRetryCount = 0

    /**
     * Stays 0 until the first fetchProgress, and the watchdog treats 0 as not stalled.
     */
    private var lastFetchTime = 0L
    /**
     * Set by the watchdog before it cancels, so that the resulting CANCELED end is neither
     * reported nor allowed to stop the pending restart.
     */
    private val timeoutTriggered = AtomicBoolean(false)
    /**
     * Watchdog ticks and delayed standby enqueues both go through this handler, so
     * stopProgressTimer clears them together.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun taskStart(task: DownloadTask) {
        TaskStateCallbackDispatcher.publishTaskState(taskBean, 0)
        DownloadManager.updateTaskState(taskBean, 2)
        val taskKey = taskBean.taskKey()
        // The watchdog starts only when cancelledKeys has no entry for this key.
        if (downloadControl.cancelledKeys[taskKey] == null) {
            //开始任务回调超时计时
            log("${taskKey}--开始任务进度回调超时计时")
            // Registering the handler under the task key lets downloadControl reach this task's
            // timers.
            downloadControl.handlers[taskKey] = mainHandler
            timeoutHandle()
        } else {
            log("${taskKey}--任务已超时计时过，本次下载不开启进度回调超时计时")
        }
    }

    override fun connectTrialStart(task: DownloadTask, requestHeaderFields: MutableMap<String, MutableList<String>>) {
    }

    override fun connectTrialEnd(task: DownloadTask, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
    }

    override fun downloadFromBeginning(task: DownloadTask, info: BreakpointInfo, cause: ResumeFailedCause) {
        log("downloadFromBeginning ${task.filename}, ${info.totalLength},  ${info.totalOffset},  $cause")
        totalLength = info.totalLength
    }

    override fun downloadFromBreakpoint(task: DownloadTask, info: BreakpointInfo) {
        totalLength = info.totalLength
        downloadedBytes = info.totalOffset
        log("downloadFromBreakpoint ${task.filename}, ${info.totalLength},  ${info.totalOffset}")
    }

    override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {
    }

    override fun connectEnd(task: DownloadTask, blockIndex: Int, responseCode: Int, responseHeaderFields: MutableMap<String, MutableList<String>>) {
    }

    override fun fetchStart(task: DownloadTask, blockIndex: Int, contentLength: Long) {
        log("fetchStart ${task.filename}, blockIndex = $blockIndex, contentLength = $contentLength")
    }

    override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
        log("fetchProgress ${task.filename}, blockIndex = $blockIndex, increaseBytes = $increaseBytes")
        lastFetchTime = System.currentTimeMillis()
        downloadedBytes += increaseBytes
        if (totalLength != 0L) {
            // Multiplying as Long avoids Int overflow; for example, 2,500,000 of 10,000,000 bytes
            // gives 2,500,000×10000/10,000,000 = 2500.
            progress = ((downloadedBytes * 10000) / totalLength).toInt().coerceAtLeast(progress)
        }
        // speed receives the cumulative downloaded byte count, not a rate.
        TaskStateCallbackDispatcher.publishTaskState(
            taskBean,
            6,
            progress = progress,
            contentLength = totalLength,
            speed = downloadedBytes
        )
    }

    override fun fetchEnd(task: DownloadTask, blockIndex: Int, contentLength: Long) {
        log("fetchEnd ${task.filename}, blockIndex = $blockIndex, contentLength = $contentLength")
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
        log("taskEnd ${task.filename}, $cause,  ${realCause?.message}")
        //超时触发重试导致的取消不停止计时，以免移除延迟重启任务的回调
        if (!(cause == EndCause.CANCELED && timeoutTriggered.get())) {
            // Runs before the when block, so a retry posted in it is not cleared.
            stopProgressTimer()
        }
        when (cause) {
            EndCause.COMPLETED -> {
                //校验MD5
                if (DownloadTaskHelper.checkFileMd5(taskBean, task)) {
                    DownloadManager.updateTaskState(taskBean, 1)
                    TaskStateCallbackDispatcher.publishTaskState(taskBean, 4)
                } else {
                    // A file that completes but fails the MD5 check goes through the same retry
                    // rules as an error.
                    if (retryDownload()) {
                        TaskStateCallbackDispatcher.publishTaskState(taskBean, 7, retryCount = sourceRetryCount)
                        log("MD5校验未通过，重新下载，重试次数= ${sourceRetryCount}, fileName = ${task.filename}")
                    } else {
                        DownloadManager.updateTaskState(taskBean, -1)
                        TaskStateCallbackDispatcher.publishTaskState(taskBean, 5, errorMsg = "文件校验失败")
                    }
                }
            }

            EndCause.CANCELED -> {
                if (!timeoutTriggered.get()) {
                    // A true tag under cancelTagKey means the task is saved and its file deleted;
                    // otherwise only the state is updated.
                    val taskTag = downloadTask.getTag(downloadControl.cancelTagKey) as? Boolean
                    if (taskTag == true) {
                        DownloadManager.saveTask(taskBean)
                        FileUtils.delete(downloadTask.file)
                        TaskStateCallbackDispatcher.publishTaskState(taskBean, 3)
                    } else {
                        DownloadManager.updateTaskState(taskBean, 0)
                        TaskStateCallbackDispatcher.publishTaskState(taskBean, 1)
                    }
                }
            }

            EndCause.SAME_TASK_BUSY -> {
                // Retries only while the network is connected; passing true makes retryDownload
                // first cancel this task and the duplicate one.
                if (NetworkUtils.isConnected(BBModuleManager.getContext()) && retryDownload(true)) {
                    TaskStateCallbackDispatcher.publishTaskState(taskBean, 7, retryCount = sourceRetryCount)
                } else {
                    DownloadManager.updateTaskState(taskBean, -1)
                    TaskStateCallbackDispatcher.publishTaskState(
                        taskBean,
                        5,
                        errorMsg = buildErrorMessage(cause, realCause),
                        error = realCause
                    )
                }
            }

            EndCause.ERROR -> {
                if (NetworkUtils.isConnected(BBModuleManager.getContext()) && retryDownload(false)) {
                    TaskStateCallbackDispatcher.publishTaskState(taskBean, 7, retryCount = sourceRetryCount)
                } else {
                    DownloadManager.updateTaskState(taskBean, -1)
                    TaskStateCallbackDispatcher.publishTaskState(
                        taskBean,
                        5,
                        errorMsg = buildErrorMessage(cause, realCause),
                        error = realCause
                    )
                }
            }

            else -> {
                // Any remaining cause fails at once, with no retry.
                DownloadManager.updateTaskState(taskBean, -1)
                TaskStateCallbackDispatcher.publishTaskState(
                    taskBean,
                    5,
                    errorMsg = buildErrorMessage(cause, realCause),
                    error = realCause
                )
            }
        }
    }

    /**
     * Each tick runs 2 s after the last. If timeoutMillis were 30000 and the last fetch was 32000
     * ms ago, 32000 > 30000 triggers cancel and restart; otherwise the check is scheduled again.
     */
    private fun timeoutHandle() {
        //每2秒检测一次进度回调是否超时
        mainHandler.postDelayed({
            //如果当前时间减去去上次添加数据的时间小于超时时间，说明没有超时
            val timeout = downloadControl.timeoutMillis
            if (lastFetchTime == 0L || System.currentTimeMillis() - lastFetchTime <= timeout) {
                //进度回调未达到超时时间，继续超时计时
                log("${taskBean.taskKey()}--，任务进度回调未达到超时时间，继续超时计时")
                timeoutHandle()
            } else {
                log("${taskBean.taskKey()}--任务下载进度回调超时，执行重试")
                // Must be set before cancelTask, whose taskEnd(CANCELED) reads it.
                timeoutTriggered.set(true)
                downloadControl.cancelTask(taskBean)
                // Restarts 4 s after the cancel, then drops the handler entry for this key.
                mainHandler.postDelayed({
                    downloadControl.startTask(taskBean)
                    downloadControl.handlers.remove(taskBean.taskKey())
                }, 4000L)
            }
        }, 2000L)
    }

    private fun stopProgressTimer() {
        log("${taskBean.taskKey()}--任务下载结束，取消任务进度回调超时计时")
        // Removes every pending post on this handler, including watchdog ticks and delayed
        // enqueues.
        mainHandler.removeCallbacksAndMessages(null)
        downloadControl.removeHandler(taskBean)
    }

    //按照重试规则重新尝试下载；重试次数超限或源用尽时为false
    private fun retryDownload(isSameTaskBusy: Boolean = false): Boolean {
        if (isSameTaskBusy) {
            downloadTask.cancel()
            downloadControl.cancelSameTask(downloadTask)
        }
        //内置重试次数上限
        val sourceRetryCount = sourceRetryCount
        val sourceRetryMax = resolveMaxRetry(taskBean)
        // With a limit of 3, counts 0, 1 and 2 retry the same URL and the fourth failure moves on.
        // With two standby URLs, sourceIndex goes from -1 to 0 and then 1, and after that the
        // method returns false.
        val retry = if (sourceRetryCount < sourceRetryMax) {
            this.sourceRetryCount++
            retryEnqueue(downloadTask, this)
            log("downloadRetry ${downloadTask.filename} 同源重试， count=${this.sourceRetryCount}")
            true
        } else if (sourceIndex < taskBean.standbyUrlList.size - 1) {
            sourceIndex++
            //重构DownloadTask
            val standbyTask = DownloadTaskHelper.buildTaskForUrl(taskBean, sourceIndex)
            // If no task can be built for that URL, there is no retry, although sourceIndex has
            // already advanced.
            if (standbyTask != null) {
                downloadTask = standbyTask
                // Enqueued after this call has ended: until then the ending task still holds the
                // file, and the new one would end FILE_BUSY.
                mainHandler.postDelayed({ downloadTask.enqueue(this) }, 1000L)
                this.sourceRetryCount = 0
                log("downloadRetry ${downloadTask.filename} 换源重试")
                true
            } else {
                false
            }
        } else {
            false
        }
        // Only the progress counters are reset; totalLength keeps its old value until the next
        // downloadFrom* callback sets it.
        if (retry) {
            progress = 0
            downloadedBytes = 0
        }
        return retry
    }

    //等待1秒后重新入队下载
    private fun retryEnqueue(downloadTask: DownloadTask, listener: DownloadListener) {
        try {
            // Blocks the calling thread for 1 s; on interruption, the stack trace is printed and
            // the enqueue still happens.
            Thread.sleep(1000L)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        downloadTask.enqueue(listener)
    }

    private fun buildErrorMessage(cause: EndCause, realCause: Exception?): String {
        // Defaults to the cause name. It is replaced by "-网络未连接" when offline, or by "-" plus the
        // exception message when an exception is present.
        var errorMsg = cause.toString()
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            errorMsg = "-网络未连接"
        } else if (realCause != null) {
            errorMsg = "-" + realCause.message
            log(realCause.toString())
        }
        return errorMsg
    }

    //内置重试次数上限
    private fun resolveMaxRetry(taskBean: TaskBean): Int {
        // A retryCount of -1 means the TaskBean has no limit of its own, so the controller's
        // maxRetryCount applies.
        return if (taskBean.retryCount == -1) {
            downloadControl.maxRetryCount
        } else {
            taskBean.retryCount
        }
    }

    private fun log(msg: String) {
        downloadControl.log(msg)
    }
}
