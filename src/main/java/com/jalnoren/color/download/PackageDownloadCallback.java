package com.jalnoren.color.download;

import java.io.File;

/**
 * 流程相关的结果回调
 */
public abstract class PackageDownloadCallback {
    abstract public void onStart(PackageDownloadInfo info);

    abstract public void onDownloading(PackageDownloadInfo info);

    /**
     * A failure carries only the error text and code, with no PackageDownloadInfo.
     */
    abstract public void onFailed(String err, int errorCode);

    abstract public void onSuccess(PackageDownloadInfo info, File destFile);

    abstract public void onProgress(long total, long progress);
}
