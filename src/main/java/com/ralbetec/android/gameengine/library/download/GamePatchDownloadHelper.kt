/*
 * Downloads a game patch to a given file path through DownloadManager and reports the outcome to
 * an optional GameFileDownloadCallback. createDownloadTask turns the patch info into a task.
 * startDownloadGamePatch starts that task, then registers one listener under the "GamePatch" key.
 * The listener reacts only to that task's events and unregisters itself after invoking the
 * callback.
 */
package com.ralbetec.android.gameengine.library.download

import com.jalnoren.android.downloader.base.DownloadManager
import com.jalnoren.android.downloader.base.task.ITaskDownloadListener
import com.jalnoren.android.downloader.base.task.TaskBean
import com.ralbetec.android.gameengine.base.business.GamePatchFileInfoBean
import com.ralbetec.android.util.FileUtils

/**
 * 游戏补丁下载功能封装
 */
object GamePatchDownloadHelper {

    /**
     * Returns null when the patch info has no download URL. Otherwise the target path is split
     * into directory and file name, and the task is created with the "GamePatch" tag, patchHash
     * and the largest Int as priority.
     */
    private fun createDownloadTask(
        gamePatchFileInfoBean: GamePatchFileInfoBean,
        filePath: String
    ): TaskBean? {
        val url = gamePatchFileInfoBean.downloadUrl
        if (url.isNullOrEmpty()) {
            return null
        }
        return DownloadManager.createTaskBean(url, emptyList(),
                FileUtils.getDirName(filePath),
                FileUtils.getFileName(filePath),
                "GamePatch",
                gamePatchFileInfoBean.patchHash,
                priority = Int.MAX_VALUE)
    }

    /**
     * 开始补丁下载
     */
    fun startDownloadGamePatch(
        gamePatchFileInfoBean: GamePatchFileInfoBean,
        filePath: String,
        callback: GameFileDownloadCallback?
    ) {
        var taskBean = createDownloadTask(gamePatchFileInfoBean, filePath)
        if (taskBean == null) {
            callback?.onFailure()
        }
        // Captured by the listener below. It is null when no task was created, so every id guard
        // fails and the listener never calls the callback.
        var taskId = taskBean?.taskId
        val listener = object : ITaskDownloadListener {
            override fun onPrepare(task: TaskBean) {

            }

            override fun onStart(task: TaskBean) {

            }

            override fun onProgress(
                task: TaskBean,
                percent: Int,
                totalSize: Long,
                nowSize: Long
            ) {

            }

            override fun onPause(task: TaskBean) {
                if (taskId != null && task.taskId == taskId) {
                    callback?.onSuccess()
                    // Removes by the same key passed to setTaskListener, so later events no longer
                    // reach this callback.
                    DownloadManager.removeTaskListener("GamePatch")
                }
            }

            override fun onResume(task: TaskBean) {

            }

            override fun onError(task: TaskBean, error: String, exception: Exception?) {
                if (taskId != null && task.taskId == taskId) {
                    callback?.onFailure()
                    DownloadManager.removeTaskListener("GamePatch")
                }
            }

            override fun onFinish(task: TaskBean) {
                if (taskId != null && task.taskId == taskId) {
                    callback?.onFailure()
                    DownloadManager.removeTaskListener("GamePatch")
                }
            }

            override fun onCancel(task: TaskBean) {

            }

            override fun onRetry(task: TaskBean, retryCount: Int) {

            }

        }
        taskBean?.start()
        // Uses the same key that each terminal handler removes, so a handler unregisters exactly
        // this registration's slot.
        DownloadManager.setTaskListener("GamePatch", listener)
    }
}
