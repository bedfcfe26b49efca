/*
 * Callback interface through which a download task reports each lifecycle event of one package
 * download, from start and progress through pause, stop, completion, failure and removal.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.ifs

import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.PackageDownloadBean

interface GameDownTaskCallback {
    fun onProgress(
        packageDownload: PackageDownloadBean,
        progress: Int
    )

    fun onStart(packageDownload: PackageDownloadBean)

    fun onPause(packageDownload: PackageDownloadBean)

    fun onComplete(packageDownload: PackageDownloadBean)

    fun onStopped(
        packageDownload: PackageDownloadBean,
        isInterrupted: Boolean
    )

    fun onFailed(packageDownload: PackageDownloadBean)

    fun onRemoved(packageDownload: PackageDownloadBean)
}
