package com.jalnoren.android.downloader.base.pendingtask

/**
 * Des:定义等待下载的任务操作
 */
interface IPendingDownloadTaskControl
