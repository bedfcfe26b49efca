/*
 * Source-only annotation whose constants number the task phases in order, from 1 to 6: fetching
 * download info, downloading, then unzipping, each with a start and end value.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.game.looper

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class TaskState {
    companion object {
        const val START_FETCH_DOWNLOAD_INFO = 1
        const val END_FETCH_DOWNLOAD_INFO = 2
        const val START_REAL_DOWNLOADING = 3
        const val END_REAL_DOWNLOADING = 4
        const val START_UNZIP_PACKAGE = 5
        const val END_UNZIP_PACKAGE = 6
    }
}
