/*
 * Derives the single-task controller's map key from a TaskBean's taskId as a string.
 */
@file:JvmName("OkDownloadTaskControlImplKt")

package com.jalnoren.android.download.okdownloader

import com.jalnoren.android.downloader.base.task.TaskBean

internal fun TaskBean.taskKey(): String {
    return taskId.toString()
}
