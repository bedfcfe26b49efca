package com.ralbetec.jalnoren.download.core;

/**
 * Progress of one download, as its listeners see it.
 */
public class DownloadInfo {
    final String url;
    volatile long totalSize;
    volatile long downloadedSize;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public void setProgress(long downloadedSize, long totalSize) {
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
    }

    public String getUrl() {
        return url;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /** Downloaded share in %, 0 while the size is unknown. */
    public int getPercent() {
        return totalSize <= 0 ? 0 : (int) (downloadedSize * 100 / totalSize);
    }
}
