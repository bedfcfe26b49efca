/*
 * Declares the Room database that holds download records and pending tasks in two tables, at
 * schema version 1 with no exported schema.
 */
package com.jalnoren.android.downloader.base.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * 描述：下载文件信息缓存数据库
 */
@Database(entities = [DownloadRecordBean::class, PendingTaskRecordBean::class], version = 1, exportSchema = false)
abstract class DownloadDB : RoomDatabase() {
    abstract fun recordDao(): DownloadRecordDao
    abstract fun pendingTaskRecordDao(): PendingTaskRecordDao
}
