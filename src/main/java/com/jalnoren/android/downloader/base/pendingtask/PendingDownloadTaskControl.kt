package com.jalnoren.android.downloader.base.pendingtask

import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.database.DownloadDBManager
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.task.toPendingTaskBean
import kotlinx.coroutines.launch
import java.util.concurrent.LinkedBlockingQueue

/**
 * Des:等待下载的任务
 */
class PendingDownloadTaskControl : IPendingDownloadTaskControl {

    //用于存放等待任务的队列,初始化由数据库同步
    private val pendingQueue = LinkedBlockingQueue<PendingTaskBean>()

    /**
     * 从数据库读取等待任务并放入队列
     */
    fun init() {
        // Loading runs asynchronously, so a dispatchNext call made before it finishes may find the
        // queue empty. Restored tasks are marked ready to start.
        DownloadManager.coroutineScope.launch {
            DownloadDBManager.getPendingTasks().forEach {
                pendingQueue.offer(it.toPendingTaskBean().apply { isPending = false })
            }
        }
    }

    /**
     * 开始立即执行下载
     * @param pendingTaskBean 任务队列里的任务bean
     */
    private fun startDownloadImmediately(pendingTaskBean: PendingTaskBean) {
        DownloadManager.coroutineScope.launch {
            // The task was already polled off the queue. If no request object is cached under its
            // key, the task is dropped. A cached value of another type throws ClassCastException.
            val urlRequest =
                DownloadManager.getTaskCache()[pendingTaskBean.urlRequestKey] as IDownloadUrlRequest?
            if (urlRequest == null)
                return@launch

            urlRequest.requestUrl(pendingTaskBean.urlRequestParamMap)?.let { requestDownloadUrl ->
                DownloadManager.savePendingTask(pendingTaskBean)
                // standbyUrlList is not carried over. taskId comes from the resolved URL plus path
                // and fileName.
                TaskBean(
                    url = requestDownloadUrl,
                    path = pendingTaskBean.path,
                    fileName = pendingTaskBean.fileName,
                    taskTag = pendingTaskBean.taskTag,
                    md5 = pendingTaskBean.md5,
                    retryCount = pendingTaskBean.retryCount,
                    priority = pendingTaskBean.priority,
                    downloaderKey = pendingTaskBean.downloaderKey
                ).start()
            }
            return@launch
        }
    }

    /**
     * 开始任务的下一个队列任务
     */
    fun dispatchNext() {
        // On an empty queue nothing happens. A pending head is moved to the tail and nothing
        // starts on this call.
        pendingQueue.poll()?.let {
            if (it.isPending)
                pendingQueue.add(it)
            else
                startDownloadImmediately(it)
        }
    }


}
