/*
 * Defines the callbacks a download client receives: a URL validity check, status, progress, task
 * and group events, success, cancellation, errors and package details. Methods with default bodies
 * do nothing, so an implementer must supply only isUrlValid, onStatusChanged, onFinish,
 * onDownloadSuccess, onCancel and onError.
 */
package com.ralbetec.android.packmanager.download;

import com.jalnoren.android.downloader.base.task.TaskBean;
import com.jalnoren.android.downloader.base.taskgroup.TaskGroupBean;
import com.ralbetec.android.gameengine.base.packagemanager.bean.GameDownloadUrlBean;

public interface DownloadCallback {

    /**
     * 下载错误标识
     */
    @interface ErrorType {
    }


    /**
     * 下载检测资源返回
     */
    boolean isUrlValid(GameDownloadUrlBean gameBean);

    void onStatusChanged(int status);

    void onFinish();

    /**
     * Empty default; implementers override it only when they need per-bundle progress.
     */
    default void onProgress(String bundleId, Long progress) {

    }

    /**
     * 下载完成
     */
    void onDownloadSuccess(TaskGroupBean taskGroupBean);

    /**
     * 任务开始回调
     */
    default void onTaskStart(TaskGroupBean taskGroupBean, TaskBean taskBean) {

    }

    /**
     * 任务中出现错误
     */
    default void onTaskError(TaskGroupBean taskGroupBean, TaskBean taskBean
            , String taskStatus, int downloadedCode
            , String bundleId, Exception e) {

    }

    /**
     * 取消
     */
    void onCancel();

    /**
     * 下载错误
     */
    void onError(@ErrorType int errType, String bundleId, String info);

    /**
     * 回调出packageName，versionName，versionCode
     */
    default void onPackageInfo(String packageName, String versionName, String versionCode) {

    }

    /**
     * taskgroup完成后回调
     */
    default void onGroupComplete(TaskGroupBean taskGroupBean) {

    }
}
