/*
 * Declares the callbacks a caller implements to receive download state changes and percent
 * progress, which OkDownloadUtil posts to the UI thread.
 */
package com.ralbetec.jalnoren.ad.apibase.util.download

/**
 * 下载进度与状态回调
 */
interface IDownloadProgressListener {

    enum class DownloadState {
        NORMAL,
        DOWNLOADING,
        PAUSED,
        COMPLETED,
        FAILED,
    }

    /**
     * 更新下载文件的状态
     */
    fun updateState(downloadState: DownloadState, downloadUrl: String)

    //设置进度条
    fun setProgress(progress: Int)
}
