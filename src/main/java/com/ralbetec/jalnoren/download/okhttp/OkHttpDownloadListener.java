package com.ralbetec.jalnoren.download.okhttp;

/**
 * The steps of one OkHttpDownloadManager download, told from its work thread.
 */
public interface OkHttpDownloadListener {
    void onDownloadStarted(String url);

    void onProgressUpdate(String url, long offset, long total);

    void onDownloadPaused(String url);

    void onDownloadCanceled(String url);

    void onDownloadCompleted(String url, String savePath);

    void onDownloadFailed(String url, int errorCode, String errorMsg);
}
