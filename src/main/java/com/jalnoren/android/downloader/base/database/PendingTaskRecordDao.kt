/*
 * Room DAO for pending tasks: insert, update matched by id returning the changed row count, and
 * read the whole table as one list.
 */
package com.jalnoren.android.downloader.base.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface PendingTaskRecordDao {

    @Insert
    fun insertTasks(vararg recordBean: PendingTaskRecordBean)

    @Update
    fun updateTasks(vararg recordBean: PendingTaskRecordBean): Int

    @Query("Select * from PendingTaskRecord")
    fun getAllTasks(): List<PendingTaskRecordBean>
}
