/*
 * Receives download lifecycle events for packs, both for single tasks and for batches. Only
 * onDownloadStart, onTaskStart, onDownloadSuccess and onError must be implemented. The other
 * events have empty default bodies, so an implementation hears only what it overrides.
 */
package com.ralbetec.jalnoren.packmanager.template;

import com.ralbetec.jalnoren.packmanager.download.BatchDownloadBuilder;
import com.ralbetec.jalnoren.packmanager.download.DownloadBuilder;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;

import java.util.List;
import java.util.Map;

/**
 * 下载相关回调
 */
public interface IPackStateCallback {
    // 开始下载任务
    void onDownloadStart(PackDownloadInfo packDownloadInfo);

    //任务开始回调
    boolean onTaskStart(String taskId, int mode, Map params, DownloadBuilder downloadBuilder);

    //子任务开始回调
    default boolean onBatchStart(List tasks, int mode, Map params, BatchDownloadBuilder callback) {
        // By default a batch start answers false, unlike onTaskStart, which every implementation
        // must answer itself.
        return false;
    }

    // 任务暂停
    default void onDownloadPaused(PackDownloadInfo packDownloadInfo) {
    }

    // 下载成功
    void onDownloadSuccess(PackDownloadInfo packDownloadInfo);

    //下载失败
    default void onDownloadFailed(PackDownloadInfo packDownloadInfo, String errorMsg) {
    }

    //自定义错误
    void onError(String tag);

    //子任务结束
    default void onBatchFinished(boolean isSuccess, boolean isCancel, List tasks) {
    }

    //取消任务
    default void onDownloadCancelled(PackDownloadInfo packDownloadInfo) {
    }

    //在等待中
    default void onDownloadWaiting(PackDownloadInfo packDownloadInfo) {
    }

    //进度变化
    default void onProgressChanged(PackDownloadInfo packDownloadInfo, boolean download) {
    }

    //错误重试
    default void onDownloadRetry(PackDownloadInfo packDownloadInfo) {
    }

    //pack被移除
    default void onDownloadRemoved(PackDownloadInfo downloadInfo) {
    }

    // 状态变化
    default void onStatusChanged(PackDownloadInfo packDownloadInfo, boolean download) {
    }
}
