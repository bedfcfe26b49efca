/*
 * The contract for a downloader backend: task and group control, plus init and a running count
 * that DownloadManager sums to limit dispatch.
 */
package com.jalnoren.android.downloader.base

import com.jalnoren.android.downloader.base.task.IDownloadTaskControl
import com.jalnoren.android.downloader.base.taskgroup.IDownloadTaskGroupControl

/**
 * 描    述：下载器接口类
 */
interface IDownloader : IDownloadTaskControl, IDownloadTaskGroupControl {

    fun init()

    fun getRunningCount(): Int
}
