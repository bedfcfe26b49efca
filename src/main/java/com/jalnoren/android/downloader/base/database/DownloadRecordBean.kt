package com.jalnoren.android.downloader.base.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 描述：下载文件信息
 */
@Entity(tableName = "DownloadRecord")
data class DownloadRecordBean(
    //id
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    //任务Id
    val taskId: Long,
    //任务组Id
    var taskGroupId: Long = 0,
    //下载链接
    val url: String = "",
    //备用下载链接
    val standbyUrlListString: String = "",
    //文件的路径
    val path: String = "",
    //文件md5
    val md5: String = "",
    //重试次数(需要外部传入)
    val retryCount: Int,
    //文件名
    val fileName: String = "",
    //下载状态
    var state: Int,
    //任务tag
    val tag: String = "",
    //任务组tag
    var groupTag: String = "",
    //优先级
    var priority: Int = 0,
    //下载器的Key
    var downloaderKey: String = ""
)
