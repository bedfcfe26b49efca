package com.ralbetec.jalnoren.download.okhttp;

/**
 * The state of one download known to OkHttpDownloadManager; NOT_FOUND for a URL it never started.
 */
public enum DownloadStatus {
    NOT_FOUND,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    FAILED,
    CANCELED
}
