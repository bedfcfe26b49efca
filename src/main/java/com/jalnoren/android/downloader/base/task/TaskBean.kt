package com.jalnoren.android.downloader.base.task

import com.jalnoren.android.downloader.base.DownloadManager

/**
 * des:下载任务的Bean
 */
class TaskBean(
    // 地址
    val url: String,
    // 备用地址队列
    val standbyUrlList: List<String> = listOf(),
    // 下载的目录
    val path: String,
    // 下载的文件名
    val fileName: String,
    // 此下载任务的TAG
    val taskTag: String = "",
    // 下载文件的md5 可为空
    val md5: String = "",
    // 下载失败后重新下载尝试的次数
    val retryCount: Int = -1,
    // 下载的优先级
    val priority: Int = 0,
    // 指定下载的下载器的key
    val downloaderKey: String = "",
    // 下载任务的ID
    val taskId: Long,
    // 监听回调的时候是否在主线程进行回调
    val isCallbackToUIThread: Boolean = false,
    // 是否允许多线程下载
    val isEnableMultiConnect: Boolean = true
) : ITaskBeanInnerControl {

    // 任务ID由url+path+fileName生成
    constructor(
        url: String,
        standbyUrlList: List<String> = listOf(),
        path: String,
        fileName: String,
        taskTag: String = "",
        md5: String = "",
        retryCount: Int = -1,
        priority: Int = 0,
        downloaderKey: String = ""
    ) : this(
        url, standbyUrlList, path, fileName, taskTag, md5, retryCount, priority, downloaderKey,
        (url + path + fileName).hashCode().toLong(), false, true
    )

    /**
     * taskId is (url + path + fileName).hashCode() widened to Long, so it stays within Int range.
     * The parts join without a separator, so url "x", path "ab" and url "xa", path "b" with
     * fileName "c" both hash "xabc" and share an ID.
     */
    constructor(
        url: String,
        standbyUrlList: List<String>,
        path: String,
        fileName: String,
        taskTag: String,
        md5: String,
        retryCount: Int,
        priority: Int,
        downloaderKey: String,
        isCallbackToUIThread: Boolean,
        isEnableMultiConnect: Boolean
    ) : this(
        url, standbyUrlList, path, fileName, taskTag, md5, retryCount, priority, downloaderKey,
        (url + path + fileName).hashCode().toLong(), isCallbackToUIThread, isEnableMultiConnect
    )

    /**
     * 提交下载任务
     */
    fun submit() {
        // Goes through addTask, while start() below goes through startTask.
        DownloadManager.addTask(this)
    }

    fun start() = DownloadManager.startTask(this)

}
