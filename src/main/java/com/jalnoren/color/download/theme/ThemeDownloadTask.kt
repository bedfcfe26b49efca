/*
 * Wraps one theme download whose progress is described either by a Play bundle info or by a
 * package info. execute only launches the supplied suspend callback in the scope. Updates reach
 * listeners only after setInfo has been called and handleState then runs on each change.
 * handleState picks a handler by the info's runtime type, and that handler maps numeric state
 * codes to progress, failure, a finish that checks the file first, or retry. Every listener call
 * is posted to the main dispatcher. The finish and failure listeners are cleared after they fire
 * once, while the progress listener stays.
 */
package com.jalnoren.color.download.theme

import com.jalnoren.color.download.PackageDownloadInfo
import com.jalnoren.color.download.bundle.GoogleBundleManager
import com.jalnoren.service.coloring.api.asset.bean.BundleDownloadInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 主题下载任务
 */
class ThemeDownloadTask(
    internal val downloadParam: PackageDownloadParam,   // 下载参数
    private val scope: CoroutineScope,                 // 协程作用域
    private val executeListener: suspend (ThemeDownloadTask) -> Unit  // 执行回调
) : IThemeDownLog {

    /**
     * Only BundleDownloadInfo or PackageDownloadInfo are acted on; null or any other type makes
     * handleState do nothing and byte counts 0.
     */
    private var info: Any? = null                       // 下载信息（资源包/Bundle）

    private var progressListener: ((Long, Long) -> Unit)? = null  // 进度监听
    private var finishListener: ((ThemeDownloadTask, File) -> Unit)? = null  // 完成监听
    private var failureListener: ((Int, String) -> Unit)? = null  // 失败监听
    private var retryListener: ((ThemeDownloadTask) -> Unit)? = null  // 重试监听

    /**
     * 处理 GooglePlay Bundle 任务的下载信息更新
     *
     * @param info Bundle 下载信息对象
     */
    private fun handleBundleState(info: BundleDownloadInfo) {
        // Bundle codes: -1 and 4 fail, 0 to 3 report progress, 5 resolves a path by key and checks
        // it, and 6 and 7 fire retry; any other value is silently ignored.
        when (info.state) {
            -1, 4 -> {
                // The bundle's own error code is passed through, and a null message is replaced
                // with a default text.
                notifyFailure(info.errorCode, info.errorMsg ?: "未知错误")
            }

            0, 1, 2, 3 -> {
                notifyProgress(getDownloadedBytes(), getTotalBytes())
            }

            5 -> {
                // 通过BundleManager获取实际的Bundle路径
                val bundlePath = GoogleBundleManager.getInstance().getBundlePath(info.key)
                // A null path becomes an empty path, which does not exist, so the task reports
                // failure 8192 rather than finish.
                verifyAndNotifyFinish(bundlePath)
            }

            6, 7 -> {
                // 通知重试
                retryListener?.invoke(this)
            }
        }
    }

    /**
     * 处理普通资源包下载信息更新
     *
     * @param info 资源包下载信息对象 */
    private fun handlePackageState(
        info: PackageDownloadInfo,
        errorCode: Int?,
        errorMsg: String?,
    ) {
        // Package codes differ from bundle codes: 4 means finished and 5 means failed, and the
        // error details come from handleState's arguments instead of the info.
        when (info.downloadState) {
            0, 1 ->
                notifyProgress(
                    getDownloadedBytes(),
                    getTotalBytes()
                )

            // When handleState was called without error details, the listener receives code 0 and
            // a default text.
            5 ->
                notifyFailure(
                    errorCode ?: 0,
                    errorMsg ?: "下载失败"
                )

            // targetUrl is checked as a local file path; if that file is absent, failure 8192 is
            // reported.
            4 ->
                verifyAndNotifyFinish(info.targetUrl)

            2 ->
                retryListener?.invoke(this)
        }
    }

    /**
     * 执行任务下载
     *
     * 启动协程执行具体的下载操作
     */
    fun execute() {
        // This returns at once, and the actual download runs inside the callback, which receives
        // this task.
        scope.launch { executeListener(this@ThemeDownloadTask) }
    }

    /**
     * 获取下载参数
     *
     * @return 下载参数 */
    fun getDownloadParam() = downloadParam

    /**
     * 判断当前是否为 GooglePlay Bundle 任务
     *
     * @return true 表示当前任务为 Bundle 任务
     */
    fun isBundleTask() = info is BundleDownloadInfo

    /**
     * 通知下载失败
     */
    fun notifyFailure(errCode: Int, errMsg: String) {
        lw("通知下载是吧 err = %s %s", errCode, errMsg)
        // Clearing the listener after invoking it makes failure delivery one-shot, so later
        // failure notifications on this task reach nobody.
        scope.launch(Dispatchers.Main) {
            failureListener?.invoke(errCode, errMsg)
            failureListener = null
        }
    }

    /**
     * 通知下载完成
     */
    fun notifyFinish(existsFile: File) {
        log("通知下载完成 下载路径 = %s", existsFile.absolutePath)
        // Like failure, finish is delivered at most once per listener that has been set.
        scope.launch(Dispatchers.Main) {
            finishListener?.invoke(this@ThemeDownloadTask, existsFile)
            finishListener = null
        }
    }

    /**
     * 验证文件是否存在，存在则通知完成，不存在则通知失败
     *
     * @param filePath 文件路径
     */
    fun verifyAndNotifyFinish(filePath: String?) {
        // The existence check runs in a scope coroutine, and the chosen notifier then posts again
        // to Main.
        scope.launch {
            val file = File(filePath ?: "")
            if (file.exists()) {
                notifyFinish(file)
            } else {
                notifyFailure(8192, "下载文件不存在")
            }
        }
    }

    /**
     * 通知下载进度
     */
    fun notifyProgress(currentBytes: Long, totalBytes: Long) {
        scope.launch(Dispatchers.Main) {
            // A non-positive total is sent as 1 so that listeners can divide; with no recognised
            // info set, both getters return 0 and the listener gets (0, 1).
            progressListener?.invoke(currentBytes, if (totalBytes <= 0L) 1L else totalBytes)
        }
    }

    /**
     * 处理下载状态更新
     */
    fun handleState(errorCode: Int?=null, errorMsg: String?=null) {
        // This routes every state update, not just errors.
        when (val info = this.info) {
            is BundleDownloadInfo -> handleBundleState(info)
            is PackageDownloadInfo -> handlePackageState(info, errorCode,errorMsg)
        }
    }

    /**
     * 设置下载失败监听
     *
     * @param listener 失败回调 (错误码, 错误信息)
     * @return this
     */
    fun withFailureListener(listener: (Int, String) -> Unit): ThemeDownloadTask {
        // Setting a listener replaces any earlier one, which also re-arms delivery after a
        // one-shot clear.
        failureListener = listener
        return this
    }

    /**
     * 设置下载完成监听
     *
     * @param listener 完成回调 (任务, 文件对象)
     * @return this
     */
    fun withFinishListener(listener: (ThemeDownloadTask, File) -> Unit): ThemeDownloadTask {
        finishListener = listener
        return this
    }

    /**
     * 设置下载进度监听
     *
     * @param listener 进度回调 (已下载字节, 总字节)
     * @return this
     */
    fun withProgressListener(listener: (Long, Long) -> Unit): ThemeDownloadTask {
        progressListener = listener
        return this
    }

    /**
     * 获取已下载字节数
     */
    private fun getDownloadedBytes(): Long = when (val info = this.info) {
        is PackageDownloadInfo -> {
            info.progress
        }

        is BundleDownloadInfo -> info.downloadSize
        else -> 0L
    }

    /**
     * 获取总字节数
     */
    private fun getTotalBytes(): Long = when (val info = this.info) {
        is PackageDownloadInfo -> {
            info.total
        }

        is BundleDownloadInfo -> info.totalSize
        else -> 0L
    }

    override fun subTag(): String = "下载任务"

    /**
     * Must be set before handleState, or updates are dropped.
     */
    fun setInfo(info: Any?) {
        // Replacing the info with another type switches both the handler and the source of the
        // byte counts.
        this.info = info
    }

}
