/*
 * Adapts a collector of TaskBean lists so it can collect DownloadRecordBean lists: each emitted
 * list is mapped element by element with toTaskBean, then forwarded.
 */
package com.jalnoren.android.downloader.base.task

import com.jalnoren.android.downloader.base.database.DownloadRecordBean
import kotlinx.coroutines.flow.FlowCollector

class TaskBeanListCollector(private val collector: FlowCollector<List<TaskBean>>) : FlowCollector<List<DownloadRecordBean>> {
    override suspend fun emit(value: List<DownloadRecordBean>) {
        val list = value.map {
            it.toTaskBean()
        }
        collector.emit(list)
    }
}
