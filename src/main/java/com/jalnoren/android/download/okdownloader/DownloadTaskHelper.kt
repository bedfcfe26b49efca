/*
 * Turns a TaskBean into an OkDownload DownloadTask and checks finished files against an expected
 * MD5. Both builders share one setup: a 100 ms minimum progress interval, passing when the file is
 * already completed, callbacks off the UI thread, and a single connection when multi-connect is
 * disabled. buildTaskForUrl takes its URL from the standby list by index, while buildTask uses the
 * primary url and also sets the priority. checkFileMd5 returns false without hashing when the file
 * is absent, and deletes the file when the digest does not match.
 */
package com.jalnoren.android.download.okdownloader

import com.jalnoren.android.downloader.base.task.TaskBean
import com.liulishuo.okdownload.DownloadTask
import com.ralbetec.android.base.util.L
import com.ralbetec.android.util.FileUtils

/**
 * Desc: 下载相关的帮助工具类
 */
internal object DownloadTaskHelper {

    /**
     * 构建下载任务
     *
     * @param urlIndex 备用网址列表中本次下载使用的网址下标
     */
    fun buildTaskForUrl(taskBean: TaskBean, urlIndex: Int): DownloadTask? {
        val url = taskBean.standbyUrlList.getOrNull(urlIndex)
        // An index past the list end or an empty entry yields null rather than a task, so callers
        // can stop cycling through standby URLs.
        if (url == null || url.isEmpty()) return null
        val builder = DownloadTask.Builder(url, taskBean.path, taskBean.fileName)
            .setMinIntervalMillisCallbackProcess(100)
            .setPassIfAlreadyCompleted(true)
            .setAutoCallbackToUIThread(false) //   更新到子线程，减少主线程压力
        //  如果任务不允许多连接的话
        if (!taskBean.isEnableMultiConnect) {
            builder.setConnectionCount(1)
        }
        return builder.build()
    }

    /**
     * 构建下载任务
     */
    fun buildTask(taskBean: TaskBean): DownloadTask {
        val builder = DownloadTask.Builder(taskBean.url, taskBean.path, taskBean.fileName)
            .setMinIntervalMillisCallbackProcess(100)
            .setPassIfAlreadyCompleted(true)
            .setPriority(taskBean.priority)
            .setAutoCallbackToUIThread(false) //   更新到子线程，减少主线程压力
        //  如果任务不允许多连接的话
        if (!taskBean.isEnableMultiConnect) {
            builder.setConnectionCount(1)
        }
        return builder.build()
    }

    /**
     * MD5 校验
     */
    fun checkFileMd5(taskBean: TaskBean, downloadTask: DownloadTask): Boolean {
        if (!FileUtils.isFileExists(downloadTask.file)) {
            return false
        }
        var result = true
        // An empty expected MD5 skips hashing, so any existing file passes.
        if (taskBean.md5.isNotEmpty()) {
            val fileMd5Str = FileUtils.getFileMD5ToString(downloadTask.file)
            // The comparison ignores case, so upper- and lower-case hex digests match.
            if (!fileMd5Str.equals(taskBean.md5, true)) {
                result = false//不相等为校验不通过
            }
        }
        L.d("downloader", "md5 Check: $result")
        //删除文件
        if (!result) {
            FileUtils.delete(downloadTask.file)
        }
        return result
    }
}
