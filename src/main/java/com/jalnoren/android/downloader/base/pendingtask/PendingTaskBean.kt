/*
 * Describes a deferred download: URL-request parameters and key, plus settings copied into the
 * resulting TaskBean.
 */
package com.jalnoren.android.downloader.base.pendingtask

import androidx.collection.ArrayMap

data class PendingTaskBean(
    // 请求地址的参数
    val urlRequestParamMap: ArrayMap<String, String>,
    // 请求的期望key
    val urlRequestKey: String,
    // 下载路径
    val path: String,
    // 文件名
    val fileName: String,
    // Tag
    val taskTag: String = "",
    // md5
    val md5: String = "",
    // 重试次数
    val retryCount: Int = -1,
    // 优先级
    val priority: Int = 0,
    // 下载器key
    val downloaderKey: String = ""
) : IPendingTaskInnerControl {
    /**
     * When true, dispatchNext puts the bean back in the queue instead of starting it.
     */
    var isPending = false
}
