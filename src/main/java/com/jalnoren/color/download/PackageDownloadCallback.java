package com.jalnoren.color.download;

import java.io.File;

/**
 * 流程相关的结果回调
 */
public abstract class PackageDownloadCallback {
    /** Before the request is made; callers that do not care leave it. */
    public void onStart(PackageDownloadInfo info) {
    }

    abstract public void onProgress(long progress, long total);

    abstract public void onComplete(PackageDownloadInfo info, File file);

    /**
     * A failure carries only the error text and code, with no PackageDownloadInfo.
     */
    abstract public void onError(String errMsg, int errCode);

    /** The download was paused; callers that do not care leave it. */
    public void onPaused(PackageDownloadInfo info) {
    }

    /** The download was cancelled; callers that do not care leave it. */
    public void onCanceled(PackageDownloadInfo info) {
    }
}
