/*
 * Runtime-retained annotation for download record states; its empty companion can hold extension
 * constants.
 */
package com.jalnoren.android.downloader.base.database

/**
 * 描述：下载记录状态
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class DownloadRecordState {
    companion object
}
