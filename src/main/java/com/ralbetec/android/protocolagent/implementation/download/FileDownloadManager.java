/*
 * Starts downloads through the downloader library's DownloadManager and tracks each one under a
 * caller-chosen task id, also indexed by URL and target path. startDownload builds a
 * DownloadInfoBean and saves it as JSON in the "sp_file_download_state" preferences under that
 * task id. It then registers a listener whose events update the same bean, save it again and, when
 * a callback name was given, push a status JSON to the game engine. Query methods read the live
 * bean or the saved JSON, while stop and cancel methods find the TaskBean through the maps and may
 * delete the file.
 */
package com.ralbetec.android.protocolagent.implementation.download;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jalnoren.android.downloader.base.DownloadManager;
import com.jalnoren.android.downloader.base.task.ITaskDownloadListener;
import com.jalnoren.android.downloader.base.task.TaskBean;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.exception.FileDownloadNetworkPolicyException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.gameengine.base.GameCallbackManager;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ZipUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件描述：文件下载管理
 */
public class FileDownloadManager {
    /**
     * volatile so the double-checked lock in getInstance cannot publish a reference before the
     * constructor has finished.
     */
    private static volatile FileDownloadManager instance;

    /**
     * Caller task id to TaskBean; onFinish is the only place that removes entries, so stop and
     * cancel find a task until it completes.
     */
    private ConcurrentHashMap taskIdToTask;  // 保存taskId和task的对应关系
    private ArrayMap filePathToTaskId;  // 保存filePath和taskId的对应关系
    private ArrayMap urlToTaskId;  // 保存 url 和 taskId 的对应关系
    /**
     * URL to the live bean that the listener mutates, so getStateJson sees current progress
     * without reading preferences.
     */
    private ArrayMap urlToInfo;
    private ArrayMap filePathToInfo;

    /**
     * The unsynchronized read keeps later calls lock-free; the second check stops two threads that
     * both passed the first from each constructing an instance.
     */
    public static FileDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }

    private FileDownloadManager() {
        taskIdToTask = new ConcurrentHashMap();
        filePathToTaskId = new ArrayMap();
        urlToTaskId = new ArrayMap();
        urlToInfo = new ArrayMap();
        filePathToInfo = new ArrayMap();
    }

    /**
     * 关闭指定下载任务
     *
     * @param filePath   文件路径
     * @param deleteFile 是否需要删除文件
     */
    public void stopDownload(String filePath, Boolean deleteFile) {
        // A path that was never started gives no task id and goes straight to the optional delete.
        String taskId = (String) filePathToTaskId.get(filePath);
        if (!TextUtils.isEmpty(taskId)) {
            TaskBean task = (TaskBean) taskIdToTask.get(taskId);
            if (task != null) {
                task.submit();
            }
        }
        // Runs whether or not a task was found, so an untracked path can still be deleted.
        if (deleteFile) {
            FileUtils.delete(filePath);
        }
    }

    /**
     * 取消下载并且删除文件
     *
     * @param filePath 文件路径
     */
    public void cancelAndDeleteFile(String filePath, String taskId) {
        TaskBean task = (TaskBean) taskIdToTask.get(taskId);
        if (task != null) {
            task.submit();
        }
        // Deletes the file even when no task is registered under this id.
        FileUtils.delete(filePath);
    }

    public String getStateJson(String url){
        // Prefers the in-memory bean, which holds the latest progress; the saved JSON is read only
        // when no bean is mapped for this URL, and an unknown URL gives an empty string.
        DownloadInfoBean info = (DownloadInfoBean) urlToInfo.get(url);
        if (info != null) {
            return GsonUtils.toJson(info);
        }
        String taskId = (String) urlToTaskId.get(url);
        if (taskId != null) {
            return SpUtil.getNamed("sp_file_download_state").getString(taskId, "");
        }
        return "";
    }

    public String getStateSummary(String taskId) {
        // Reads only the saved JSON, so it also answers for ids whose tasks are no longer in
        // taskIdToTask.
        DownloadInfoBean info = GsonUtils.fromJson(SpUtil.getNamed("sp_file_download_state").getString(taskId, ""), DownloadInfoBean.class);
        if (info != null) {
            int downloadState = info.downloadState;
            int progress = info.progress;
            int errorCode = info.errorCode;
            return buildStateJson(downloadState, progress, errorCode);
        }

        return "";
    }

    private void saveState(DownloadInfoBean info, String taskId) {
        // Overwrites the previous JSON for this id on every state change, so only the latest
        // snapshot is kept.
        SpUtil.getNamed("sp_file_download_state").putString(taskId,
                GsonUtils.toJson(info));
    }

    public void cancelFileDownload(String filePath) {
        String taskId = (String) filePathToTaskId.get(filePath);
        // Untracked paths are ignored entirely; unlike stopDownload, nothing is deleted.
        if (null != taskId) {
            cancelAndDeleteFile(filePath, taskId);
        }
    }

    public void startDownload(String url, String filePath, final String taskId,
                              final boolean isUnzip, final String callbackName) {
        // The library task gets the directory and file name split from filePath; its own numeric
        // id, not the caller's taskId, is what the listener is registered under and what info.id
        // records.
        TaskBean previousTask = DownloadManager.INSTANCE
                .createTaskBean(url, new ArrayList<>(), FileUtils.getDirName(filePath),
                        FileUtils.getFileName(filePath), "", "", -1,
                        Integer.MAX_VALUE, "", false, true);

        final DownloadInfoBean info = newDownloadInfo(url, filePath, previousTask.getTaskId());
        // Registering in every map before start() lets stop and query calls find the task as soon
        // as the download begins.
        taskIdToTask.put(taskId, previousTask);
        urlToTaskId.put(url, taskId);
        filePathToTaskId.put(filePath, taskId);
        // State 3 is saved before any listener event arrives, so a query right after starting gets
        // a result instead of an empty string.
        info.downloadState = 3;
        saveState(info, taskId);
        urlToInfo.put(url, info);
        filePathToInfo.put(filePath, info);

        // A null or empty callback name turns off engine callbacks, but state is still saved.
        final boolean isCallback = isNotEmpty(callbackName);
        ITaskDownloadListener listener = new ITaskDownloadListener() {

            @Override
            public void onPrepare(TaskBean taskBean) {

            }

            @Override
            public void onStart(TaskBean taskBean) {

            }

            @Override
            public void onProgress(TaskBean taskBean, int progress, long total, long current) {
                // Events change the bean only when the task's URL matches the URL this bean was
                // created for.
                if (taskBean.getUrl().equals(info.url)) {
                    // Once finished (state 5), late progress events must not move the saved state
                    // back to 1.
                    if (info.downloadState != 5) {
                        info.downloadState = 1;
                        // Integer division: a reported 4250 becomes 42, and anything below 100
                        // becomes 0.
                        info.progress = progress / 100;
                        // The cast truncates byte counts above Integer.MAX_VALUE.
                        info.soFarBytes = (int) current;
                        FileDownloadManager.this.saveState(info, taskId);
                        if (isCallback) {
                            // Engine codes differ from stored states: progress is reported as
                            // state 5, completion as 1, resume as 0, and pause and errors as 4.
                            FileDownloadManager.this.sendCallback(callbackName, buildStateJsonWithError(
                                    5,
                                    info.progress, 0, "", "Download_OnProgress"));

                        }
                    }
                }
            }

            @Override
            public void onFinish(TaskBean taskBean) {
                if (taskBean.getUrl().equals(info.url)) {
                    info.downloadState = 5;
                    info.progress = 100;
                    FileDownloadManager.this.saveState(info, taskId);
                    // Completion drops the task from taskIdToTask only; the URL and path maps keep
                    // their entries.
                    taskIdToTask.remove(taskId);
                    // Unregisters by the library's task id, the same key passed to
                    // setTaskListener.
                    DownloadManager.INSTANCE.removeTaskListener(String.valueOf(taskBean.getTaskId()));
                    if (isCallback) {
                        FileDownloadManager.this.sendCallback(callbackName, buildStateJsonWithError(
                                1,
                                info.progress, 0, "", "Download_Complete"));
                    }
                }
            }
            @Override
            public void onResume(TaskBean taskBean) {
                if (taskBean.getUrl().equals(info.url)) {
                    // Resume is stored as state 7 but reported to the engine as a start with
                    // progress 0.
                    info.downloadState = 7;
                    FileDownloadManager.this.saveState(info, taskId);
                    if (isCallback) {
                        FileDownloadManager.this.sendCallback(callbackName, buildStateJsonWithError(
                                0,
                                0, 0, "", "Download_Start"));
                    }
                }
            }

            @Override
            public void onRetry(TaskBean taskBean, int retryCount) {

            }

            @Override
            public void onPause(TaskBean taskBean) {
                if (taskBean.getUrl().equals(info.url)) {
                    // Pause is stored as state 8 and reported to the engine as a cancelled
                    // download failure with error code 1.
                    info.downloadState = 8;
                    FileDownloadManager.this.saveState(info, taskId);
                    DownloadManager.INSTANCE.removeTaskListener(String.valueOf(taskBean.getTaskId()));
                    if (isCallback) {
                        FileDownloadManager.this.sendCallback(callbackName, buildStateJsonWithError(
                                4, 0,
                                1, "下载取消", "Download_Failed"));

                    }
                }
            }

            @Override
            public void onError(TaskBean taskBean, String url, Exception e) {
                if (taskBean.getUrl().equals(info.url)) {
                    int errorCode;
                    // Example mapping: an HTTP 404 stores 404, no free space or any unlisted
                    // exception stores -999, a network-policy block stores -991 and an unknown
                    // host stores 999.
                    if (e instanceof FileDownloadHttpException) {
                        errorCode = ((FileDownloadHttpException) e).getCode();
                    } else if (e instanceof FileDownloadOutOfSpaceException) {
                        errorCode = -999;
                    } else if (e instanceof FileDownloadNetworkPolicyException) {
                        errorCode = -991;
                    } else if (e instanceof UnknownHostException) {
                        errorCode = 999;
                    } else {
                        errorCode = -999;
                    }
                    info.downloadState = 4;
                    info.errorCode = errorCode;
                    FileDownloadManager.this.saveState(info, taskId);
                    DownloadManager.INSTANCE.removeTaskListener(String.valueOf(taskBean.getTaskId()));
                    // The engine gets error code 1 with the URL as its message; the mapped code
                    // exists only in the saved state.
                    if (isCallback) {
                        FileDownloadManager.this.sendCallback(callbackName, buildStateJsonWithError(
                                4, 0,
                                1, url, "Download_Failed"));

                    }
                }
            }

            @Override
            public void onCancel(TaskBean taskBean) {

            }
        };

        previousTask.start();
        DownloadManager.INSTANCE.setTaskListener(String.valueOf(previousTask.getTaskId()), listener);
    }


    /**
     * Returns false only for IOException, after printing its stack trace; other exceptions reach
     * the caller.
     */
    public boolean unzip(String zipName, String targetPath) {
        boolean result = true;
        try {
            ZipUtils.unzipFile(zipName, targetPath);
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private DownloadInfoBean newDownloadInfo(String url, String filePath, long taskId) {
        DownloadInfoBean info = new DownloadInfoBean();
        info.url = url;
        info.filePath = filePath;
        info.id = String.valueOf(taskId);
        return info;
    }

    private void sendCallback(String callbackName, String json) {
        // Every status goes out on the "CommonCallback" channel under the caller's callback name.
        GameCallbackManager.sendDefaultCallback("CommonCallback", callbackName, json);
    }

    private String buildStateJson(int state, int progress, int errorCode) {
        // Example: (1, 42, 0) gives {"state":1,"progress":42,"errorCode":0}.
        String json = "{" +
                "\"state\":" + state +
                ",\"progress\":" + progress +
                ",\"errorCode\":" + errorCode +
                "}";
        return json;
    }

    private String buildStateJsonWithError(int state,
                                           int progress,
                                           int errorCode,
                                           String errorMessage,
                                           String action) {
        // Example: (4, 0, 1, "x", "Download_Failed") gives
        // {"state":4,"progress":0,"errorCode":1,"errorMessage": "x","action": "Download_Failed"}.
        String json = "{"
                + "\"state\":" + state
                + ",\"progress\":" + progress
                + ",\"errorCode\":" + errorCode
                + ",\"errorMessage\": \"" + errorMessage + "\""
                + ",\"action\": \"" + action + "\""
                + "}";
        return json;
    }

    private boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
