/*
 * Source-retained marker for download-management states, with an empty companion for extension
 * constants.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.config.offline

/**
 * 离线下载管理状态定义
 *
 * @see OfflineLoadingState 下载任务状态定义
 */
@Retention(AnnotationRetention.SOURCE)
annotation class OfflineManageState {
    companion object
}
