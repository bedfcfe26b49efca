package com.jalnoren.android.downloader.base.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface DownloadRecordDao {

    /**
     * The default conflict strategy aborts, so inserting a record whose non-zero id already exists
     * throws, while id 0 gets a new id.
     */
    @Insert
    fun insertRecordList(recordBeanList: List<DownloadRecordBean>)

    @Insert
    fun insertRecords(vararg recordBean: DownloadRecordBean)

    @Update
    fun updateRecords(vararg recordBean: DownloadRecordBean): Int

    @Delete
    fun deleteRecords(vararg recordBean: DownloadRecordBean): Int

    @Query("Select * from DownloadRecord where taskGroupId = :groupTaskId  ")
    fun getByGroupTaskId(groupTaskId: Long): List<DownloadRecordBean>

    @Query("Select * from DownloadRecord where state = :state  ")
    fun getByState(state: Int): List<DownloadRecordBean>

    @Query("Select * from DownloadRecord where taskId = :taskId  ")
    fun getByTaskId(taskId: Long): DownloadRecordBean?

}
