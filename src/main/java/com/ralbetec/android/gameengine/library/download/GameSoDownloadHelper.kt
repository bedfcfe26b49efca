/*
 * Builds a download task from a GameFileInfoBean and starts it, passing its events on to a
 * GameFileDownloadCallback. The first URL in the bean is the main source and the rest are backups.
 * The target path is split into a directory and a file name. A listener is registered under the
 * "GameSo" tag before the task starts. It ignores events for other task ids, and it removes the
 * tag's listener after an error, completion or cancel. An empty URL list, an empty path or a blank
 * first URL makes the callback fail at once.
 */
package com.ralbetec.android.gameengine.library.download

import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.task.ITaskDownloadListener
import com.jalnoren.android.downloader.base.task.TaskBean
import com.ralbetec.android.packmanager.bean.GameFileInfoBean
import com.ralbetec.android.util.FileUtils

/**
 * 方法介绍：创建"GameSo"任务并下载
 */
object GameSoDownloadHelper {

    /**
     * Returns null when the first URL is blank. For URLs [a, b, c], a is the main source and [b,
     * c] are backups; for [a] there are no backups. The task gets the highest Int priority and the
     * "GameSo" tag.
     */
    private fun createDownloadTask(fileInfo: GameFileInfoBean, filePath: String): TaskBean? {
        val urlList = fileInfo.fileUrlList
        // getOrNull avoids an index error on an empty list; the empty-string fallback is then
        // rejected on the next line.
        val downloadUrl = urlList.getOrNull(0) ?: ""
        if (downloadUrl.isEmpty()) return null

        val backupUrls =
            if (urlList.size > 1) {
                // 设置备份下载地址
                urlList.subList(1, urlList.size)
            } else {
                emptyList()
            }
        val task = DownloadManager.createDownloadTask(
            downloadUrl,
            backupUrls,
            FileUtils.getDirName(filePath),
            FileUtils.getFileName(filePath),
            taskTag = "GameSo",
            md5 = fileInfo.fileMD5,
            priority = Int.MAX_VALUE
        )
        return task
    }

    fun startDownload(
        gameFileInfoBean: GameFileInfoBean,
        filePath: String,
        callback: GameFileDownloadCallback?
    ) {
        if (gameFileInfoBean.fileUrlList.isEmpty() || filePath.isEmpty()) {
            callback?.onFail()
        } else {
            val taskBean = createDownloadTask(gameFileInfoBean, filePath)
            if (taskBean == null) {
                callback?.onFail()
            } else {
                // Captured so the shared-tag listener reacts only to this task's events.
                val taskId = taskBean.taskId
                val taskListener = object : ITaskDownloadListener {
                    override fun onError(taskBean: TaskBean, error: String, e: Exception?) {
                        if (taskId == taskBean.taskId) {
                            callback?.onFail()
                            DownloadManager.removeTaskListener("GameSo")
                        }
                    }

                    override fun onProgress(taskBean: TaskBean, progress: Int, currentBytes: Long, totalBytes: Long) {
                        if (taskId == taskBean.taskId) {
                            callback?.onProgress(progress / 100)
                        }
                    }

                    override fun onStart(taskBean: TaskBean, state: Int) {
                        if (taskId == taskBean.taskId) {
                            callback?.onStart()
                        }
                    }

                    // Pause, resume, wait and delete are not passed on to the callback.
                    override fun onPause(taskBean: TaskBean) {

                    }

                    override fun onResume(taskBean: TaskBean) {

                    }

                    override fun onComplete(taskBean: TaskBean) {
                        if (taskId == taskBean.taskId) {
                            callback?.onComplete()
                            DownloadManager.removeTaskListener("GameSo")
                        }
                    }

                    override fun onWait(taskBean: TaskBean) {

                    }

                    // A cancelled download is reported to the caller as a failure.
                    override fun onCancel(taskBean: TaskBean) {
                        if (taskId == taskBean.taskId) {
                            callback?.onFail()
                            DownloadManager.removeTaskListener("GameSo")
                        }
                    }

                    override fun onDelete(taskBean: TaskBean) {
                    }
                }
                // Registered before start() so events from the very start of the task reach the
                // listener.
                DownloadManager.addTaskListener("GameSo", taskListener)
                taskBean.start()
            }
        }
    }
}
