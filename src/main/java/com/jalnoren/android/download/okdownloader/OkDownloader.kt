/*
 * Exposes OkDownload through IDownloader, forwarding single-task calls to
 * OkDownloadTaskControlImpl and group calls to OkDownloadTaskGroupControlImpl, both created lazily
 * with maxRetryCount. Alongside each call it adjusts pendingCount, which getRunningCount returns:
 * startTask adds one, addTask subtracts one, cancelTaskGroup adds the group's bean count and
 * deleteTaskGroup subtracts it. init installs the OkDownload singleton once per instance, with a
 * custom OkHttp3 connection factory, a SQLite breakpoint store and a hot-fixed file strategy, and
 * then sets the dispatcher's parallel limit.
 */
package com.jalnoren.android.download.okdownloader

import com.jalnoren.android.downloader.base.IDownloader
import com.jalnoren.android.downloader.base.task.IDownloadTaskControl
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.taskgroup.IDownloadTaskGroupControl
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.breakpoint.BreakpointStoreOnSQLite
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher
import com.liulishuo.okdownload.core.file.HotFixedProcessFileStrategy
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import java.util.concurrent.atomic.AtomicInteger

/**
 * Desc: 基于 OkDownload 的下载器
 */
class OkDownloader : IDownloader {

    companion object {

    }

    private val logTag = "OkDownloader"

    /*  是否已经初始化   */
    private var initialized = false

    /*  最大同时执行的任务数    */
    private var maxParallelCount = 5

    /*  对一个下载任务的重试次数    */
    private var maxRetryCount = 3

    /**
     * Private and changed only by these four calls, so it counts calls made here rather than
     * finished downloads; for example, startTask twice then addTask once gives 1, and a three-bean
     * cancelTaskGroup then adds 3.
     */
    private val pendingCount = AtomicInteger()

    /**
     * Lazy, so maxRetryCount is read on first use; nothing in this class changes it from 3.
     */
    private val taskControl: IDownloadTaskControl by lazy { OkDownloadTaskControlImpl(maxRetryCount) }

    private val groupControl: IDownloadTaskGroupControl by lazy { OkDownloadTaskGroupControlImpl(maxRetryCount) }

    override fun addTask(taskBean: TaskBean) {
        taskControl.addTask(taskBean)
        pendingCount.decrementAndGet()
    }

    override fun getRunningCount(): Int {
        return pendingCount.get()
    }

    override fun deleteTaskGroup(taskGroupBean: TaskGroupBean, isKeepFile: Boolean) {
        groupControl.deleteTaskGroup(taskGroupBean, isKeepFile)
        pendingCount.addAndGet(-taskGroupBean.taskBeanList.size)
    }

    override fun cancelTaskGroup(taskGroupBean: TaskGroupBean) {
        groupControl.cancelTaskGroup(taskGroupBean)
        pendingCount.addAndGet(taskGroupBean.taskBeanList.size)
    }

    override fun startTask(taskBean: TaskBean) {
        taskControl.startTask(taskBean)
        pendingCount.incrementAndGet()
    }


    override fun init() {
        if (!initialized) {
            val builder = OkDownload
                .Builder(BBModuleManager.getContext())
                .connectionFactory(CustomDownloadOkHttp3Connection.Factory())
                .downloadStore(BreakpointStoreOnSQLite(BBModuleManager.getContext()))
                .processFileStrategy(HotFixedProcessFileStrategy())
            try {
                OkDownload.setSingletonInstance(builder.build())
            } catch (e: IllegalArgumentException) {
                L.d(logTag, "OkDownload 重复初始化")
            }
            //  设置最大下载任务数
            DownloadDispatcher.setMaxParallelRunningCount(maxParallelCount)
            // The flag is per OkDownloader object, so another instance would repeat the setup and
            // land in the catch above.
            initialized = true
        }
    }

}
