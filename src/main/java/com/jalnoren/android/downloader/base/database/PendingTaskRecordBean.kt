/*
 * Room entity for a pending download task in table PendingTaskRecord: id 0 makes Room assign a new
 * id on insert, request parameters are held as one serialized string, and isPause stores the pause
 * flag.
 */
package com.jalnoren.android.downloader.base.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "PendingTaskRecord")
data class PendingTaskRecordBean(
    //id
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    //请求的URLKey
    val urlRequestKey: String,
    //请求的UrlParamMap的序列化内容
    val paramMapString: String = "",
    //文件的路径
    val path: String,
    //文件md5
    val md5: String = "",
    //重试次数(需要外部传入)
    val retryCount: Int,
    //文件名
    val fileName: String,
    //任务组tag
    val tag: String = "",
    //优先级
    var priority: Int = 0,
    //下载器的Key
    var downloaderKey: String = "",
    //是否暂停
    var isPause: Boolean = false,
)
