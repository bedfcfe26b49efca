/*
 * Wraps a flow of record lists as a flow of TaskBean lists. Each collect subscribes to the source
 * and passes every emission through TaskBeanListCollector for conversion.
 */
package com.jalnoren.android.downloader.base.task

import com.jalnoren.android.downloader.base.database.DownloadRecordBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * This class converts [List<DownloadRecordBean>] to [List<TaskBean>]
 *
 * @property source 原始数据
 */
class TaskBeanListFlow(private val source: Flow<List<DownloadRecordBean>>) : Flow<List<TaskBean>> {
    override suspend fun collect(collector: FlowCollector<List<TaskBean>>) {
        source.collect(TaskBeanListCollector(collector))
    }
}
