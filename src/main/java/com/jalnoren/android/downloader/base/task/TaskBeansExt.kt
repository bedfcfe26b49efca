/*
 * Converts task beans to and from their database records in both directions. TaskBean and
 * DownloadRecordBean exchange the standby URL list, which the record holds as a JSON string.
 * PendingTaskBean and PendingTaskRecordBean exchange the request parameter map, also held as JSON.
 * An empty list or map is written as an empty string rather than JSON.
 */
package com.jalnoren.android.downloader.base.task

import androidx.collection.ArrayMap
import com.jalnoren.android.downloader.base.database.DownloadRecordBean
import com.jalnoren.android.downloader.base.database.PendingTaskRecordBean
import com.jalnoren.android.downloader.base.pendingtask.PendingTaskBean
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean
import com.google.gson.reflect.TypeToken
import com.ralbetec.android.util.GsonUtils

/**
 * 转换成 [DownloadRecordBean]
 * @param taskGroupBean TaskGroupBean?
 * @param state 这里要记录的是TaskState
 * @return DownloadRecordBean
 */
fun TaskBean.toDownloadRecordBean(taskGroupBean: TaskGroupBean? = null, state: Int): DownloadRecordBean {
    // An empty standby list is stored as an empty string, and toTaskBean relies on that to return
    // emptyList without parsing.
    val standbyUrlListString = if (standbyUrlList.isNotEmpty()) {
        // 如果url备份列表不为空
        GsonUtils.toJson(standbyUrlList)
    } else {
        // 如果url备份列表为空
        ""
    }
    // state is the TaskState value supplied by the caller and is not read from the TaskBean.
    val downloadRecordBean = DownloadRecordBean(
        taskId = taskId,
        url = url,
        path = path,
        md5 = md5,
        fileName = fileName,
        retryCount = retryCount,
        state = state,
        tag = taskTag,
        priority = priority,
        standbyUrlListString = standbyUrlListString,
        downloaderKey = downloaderKey
    )
    // Group fields are set only when a group is given; otherwise they keep the DownloadRecordBean
    // defaults.
    if (taskGroupBean != null) {
        downloadRecordBean.groupTag = taskGroupBean.groupTag
        downloadRecordBean.taskGroupId = taskGroupBean.taskGroupID
    }
    return downloadRecordBean
}

/**
 * 直接从数据库bean中转换成 [PendingTaskBean]
 * @return PendingTaskBean
 */
fun PendingTaskRecordBean.toPendingTaskBean(): PendingTaskBean {
    // The anonymous TypeToken subclass keeps the generic type, so Gson builds an ArrayMap<String,
    // String> rather than a raw map.
    return PendingTaskBean(
        urlRequestParamMap = GsonUtils.fromJson(
            paramMapString,
            object : TypeToken<ArrayMap<String, String>>() {}.type
        ),
        urlRequestKey = urlRequestKey,
        path = path,
        fileName = fileName,
        md5 = md5,
        retryCount = retryCount,
        taskTag = tag,
        priority = priority,
        downloaderKey = downloaderKey
    )
}

/**
 * 转换成数据库 Bean: [PendingTaskRecordBean]
 * @return PendingTaskRecordBean
 */
fun PendingTaskBean.toPendingTaskRecordBean(): PendingTaskRecordBean {
    // isNullOrEmpty covers both a null map and an empty map, so either one is stored as an empty
    // string.
    val paramMapString = if (!urlRequestParamMap.isNullOrEmpty()) {
        // 如果请求参数不为空
        GsonUtils.toJson(urlRequestParamMap)
    } else {
        // 如果请求参数为空
        ""
    }
    return PendingTaskRecordBean(
        urlRequestKey = urlRequestKey,
        paramMapString = paramMapString,
        path = path,
        fileName = fileName,
        md5 = md5,
        retryCount = retryCount,
        tag = taskTag,
        priority = priority,
        downloaderKey = downloaderKey
    )
}

/**
 * 转换成 [TaskBean]
 */
fun DownloadRecordBean.toTaskBean(): TaskBean {
    // Only task fields are copied; the record's state, groupTag and taskGroupId are not carried
    // into the TaskBean.
    return TaskBean(
        taskId = taskId,
        url = url,
        standbyUrlList = if (standbyUrlListString.isNotEmpty()) {
            // 如果备用地址列表不为空
            GsonUtils.fromJson(standbyUrlListString, object : TypeToken<List<String>>() {}.type)
        } else {
            // 如果备用地址列表为空
            emptyList()
        },
        path = path,
        md5 = md5,
        fileName = fileName,
        retryCount = retryCount,
        taskTag = tag,
        priority = priority,
        downloaderKey = downloaderKey
    )
}
