package com.ralbetec.jalnoren.download.template;

import com.ralbetec.jalnoren.download.core.DownloadInfo;

/**
 * Events of one download. Each has an empty default, so a listener takes only the events it
 * needs.
 */
public interface IDownloadListener {
    default void onDownloadError(DownloadInfo downloadInfo, int code, String msg) {
    }

    default void onDownloadProgress(DownloadInfo downloadInfo, long current, long total, float speed) {
    }

    default void onDownloadComplete(DownloadInfo downloadInfo) {
    }
}
