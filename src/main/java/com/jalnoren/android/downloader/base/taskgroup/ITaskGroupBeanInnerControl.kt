package com.jalnoren.android.downloader.base.taskgroup

/**
 * 内部control，便于DownloadManager的管理。
 */
interface ITaskGroupBeanInnerControl
