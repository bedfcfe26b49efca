/*
 * Lazily opens one Room database file named DownloadDB and forwards each insert, update, query and
 * delete to one of its two DAOs. Nothing is opened until the first call. No method switches
 * threads, and the builder does not allow main-thread queries, so callers must run these off the
 * main thread.
 */
package com.jalnoren.android.downloader.base.database

import androidx.room.Room
import com.ralbetec.android.base.BBModuleManager

object DownloadDBManager {

    /**
     * Built once, on first access, with the context from BBModuleManager; lazy synchronizes so
     * that concurrent first calls share one instance.
     */
    private val downloadDB by lazy {
        Room.databaseBuilder(BBModuleManager.getContext(), DownloadDB::class.java, "DownloadDB").build()
    }
    private val downloadRecordDao by lazy { downloadDB.recordDao() }
    private val pendingTaskRecordDao by lazy { downloadDB.pendingTaskRecordDao() }

    fun insertPendingTask(pendingTaskRecord: PendingTaskRecordBean) {
        pendingTaskRecordDao.insertTasks(pendingTaskRecord)
    }

    fun insertRecords(vararg recordBean: DownloadRecordBean) {
        downloadRecordDao.insertRecords(*recordBean)
    }

    fun updatePendingTask(pendingTaskRecord: PendingTaskRecordBean) = pendingTaskRecordDao.updateTasks(pendingTaskRecord)

    fun updateRecords(vararg recordBean: DownloadRecordBean) {
        downloadRecordDao.updateRecords(*recordBean)
    }

    fun insertRecordList(recordBeanList: List<DownloadRecordBean>) {
        downloadRecordDao.insertRecordList(recordBeanList)
    }

    fun getPendingTasks() = pendingTaskRecordDao.getAllTasks()

    fun getRecordsByGroup(taskGroupId: Long) = downloadRecordDao.getByGroupTaskId(taskGroupId)

    fun getRecordsByState(state: Int) = downloadRecordDao.getByState(state)

    fun getRecordByTaskId(taskId: Long) = downloadRecordDao.getByTaskId(taskId)

    fun deleteRecords(vararg recordBean: DownloadRecordBean) {
        downloadRecordDao.deleteRecords(*recordBean)
    }
}
