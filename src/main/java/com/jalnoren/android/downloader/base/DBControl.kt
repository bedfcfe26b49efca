/*
 * Writes download records inside DownloadManager's coroutine scope; each public method launches a
 * coroutine and returns at once. Task, group-task and whole-group state changes all go through
 * writeState, which updates a stored record or inserts a new one. New tasks and groups are saved
 * with state 0, and pending tasks go to their own table through insertPendingTask.
 */
package com.jalnoren.android.downloader.base

import com.jalnoren.android.downloader.base.database.DownloadDBManager
import com.jalnoren.android.downloader.base.pendingtask.PendingTaskBean
import com.jalnoren.android.downloader.base.task.TaskBean
import com.jalnoren.android.downloader.base.task.toDownloadRecordBean
import com.jalnoren.android.downloader.base.task.toPendingTaskRecordBean
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import kotlinx.coroutines.launch

/**
 * 描    述：下载记录的数据库读写，在 DownloadManager 的 IO 协程里执行
 */
internal class DBControl {

    fun updateTaskState(taskBean: TaskBean, state: Int) {
        DownloadManager.coroutineScope.launch { writeState(null, taskBean, state) }
    }

    fun updateGroupTaskState(taskGroupBean: TaskGroupBean, taskBean: TaskBean, state: Int) {
        DownloadManager.coroutineScope.launch { writeState(taskGroupBean, taskBean, state) }
    }

    fun updateGroupState(taskGroupBean: TaskGroupBean, state: Int) {
        DownloadManager.coroutineScope.launch {
            // Writes the group's tasks one after another in a single coroutine; an empty task list
            // writes nothing.
            taskGroupBean.taskBeanList.forEach { writeState(taskGroupBean, it, state) }
        }
    }

    fun saveTask(taskBean: TaskBean) {
        DownloadManager.coroutineScope.launch {
            DownloadDBManager.insertRecords(taskBean.toDownloadRecordBean(state = 0))
        }
    }

    fun saveGroup(taskGroupBean: TaskGroupBean) {
        DownloadManager.coroutineScope.launch {
            // Inserts every task of the group in one insertRecordList call, each carrying the
            // group and state 0.
            DownloadDBManager.insertRecordList(taskGroupBean.taskBeanList.map {
                it.toDownloadRecordBean(taskGroupBean, 0)
            })
        }
    }

    fun savePendingTask(pendingTaskBean: PendingTaskBean) {
        DownloadManager.coroutineScope.launch {
            DownloadDBManager.insertPendingTask(pendingTaskBean.toPendingTaskRecordBean())
        }
    }

    /**
     * Updates the task's record in place, or inserts one when the task has none yet.
     */
    private fun writeState(taskGroupBean: TaskGroupBean?, taskBean: TaskBean, state: Int) {
        // Looks the record up by taskId. When it is found, only the state changes and the other
        // stored columns keep their values.
        val record = DownloadDBManager.getRecordByTaskId(taskBean.taskId)
        if (record == null) {
            DownloadDBManager.insertRecords(taskBean.toDownloadRecordBean(taskGroupBean, state))
        } else {
            record.state = state
            DownloadDBManager.updateRecords(record)
        }
    }
}
