/*
 * Adapts the download protocol interface onto the FileDownloadManager singleton, turning each call
 * into one manager call. downloadAppFile also sends a global verify callback once the download is
 * queued.
 */
package com.ralbetec.android.protocolagent.implementation.download;

import com.ralbetec.android.gameengine.base.OldGameCallbackManager;
import com.ralbetec.android.gameprotocol.interfaces.IDownloadService;

/**
 * 资源文件下载
 */
public class DownloadService implements IDownloadService {

    @Override
    public void pauseDownloadFile(String taskId) {
        FileDownloadManager.getInstance().cancelFileDownload(taskId);
    }

    @Override
    public void startDownload(String url, String filePath, String taskId, String method) {
        // Passes method on as the callback name, so engine status callbacks go to that name.
        downloadAppFile(url, filePath, taskId, "", false, method);
    }

    @Override
    public void downloadAppFile(String url, String filePath, String taskId, String method,
                                       boolean autoUnzip, String callbackName) {
        // method and autoUnzip are not forwarded: the manager is always told not to unzip, and
        // callbackName alone decides whether status callbacks are sent.
        FileDownloadManager.getInstance().startDownload(url, filePath, taskId, false, callbackName);
        // Sent as soon as the download is queued, not when it completes.
        OldGameCallbackManager.sendNamedCallback(
                "VERIFY_CALLBACK", "GLOBAL_VERIFY_CALLBACK", "1");
    }

    @Override
    public boolean unZip(String filePath, String destPath) {
        return FileDownloadManager.getInstance().unzip(filePath, destPath);
    }

    @Override
    public String getDownloadProgress(String task) {
        // Reads only the saved state, so it returns an empty string for an id that has no saved
        // state.
        return FileDownloadManager.getInstance().getStateSummary(task);
    }

    @Override
    public void cancelDownloadFile(String path, String task) {
        FileDownloadManager.getInstance().cancelAndDeleteFile(path, task);
    }

    @Override
    public void cancelByFilePath(String task, Boolean deleteFile) {
        FileDownloadManager.getInstance().stopDownload(task, deleteFile);
    }

    @Override
    public String getDownloadInfoByUrl(String method) {
        return FileDownloadManager.getInstance().getStateJson(method);
    }
}
