/*
 * Source-retained marker for download states, with an empty companion for extension constants.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.config.offline

/**
 * 离线资源下载状态定义
 *
 * @see OfflineManageState 下载管理状态定义
 */
@Retention(AnnotationRetention.SOURCE)
annotation class OfflineLoadingState {
    companion object
}
