/*
 * Listener contract for a resource download run, covering start, the loaded task list, per-group
 * and overall completion, failures, status changes and per-task retry decisions. Every method
 * except onTaskError must be implemented.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.resource;

import androidx.annotation.RestrictTo;

import com.jalnoren.android.downloader.base.task.TaskBean;
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoBean;
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean;

import java.util.List;

/**
 * <p>Title:ResourceDownloadCallback </p>
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ResourceDownloadCallback {

    void onStart();

    void onTasksLoaded(List<ResourceInfoBean> taskList);

    void onComplete();

    void onFailure(int type, String errorMsg, String extra);

    /**
     *  状态变化
     * @param status 下载状态
     */
    void onStatusChanged(int status);

    boolean shouldRetry(ResourceDownloadTask task);


    /**
     * 通知当某个组完成
     *
     * @param taskGroupBean
     */
    void onGroupComplete(TaskGroupBean taskGroupBean);

    /**
     * Empty default, so implementers override it only when they need per-task error details such
     * as the file path and the exception.
     */
    default void onTaskError(TaskGroupBean taskGroupBean, TaskBean taskBean,
                             String filePath, int errorType,
                             String errorMsg, Exception e) {
    }

    /**
     * 错误类型
     */
    @interface ErrorType {
    }
}
