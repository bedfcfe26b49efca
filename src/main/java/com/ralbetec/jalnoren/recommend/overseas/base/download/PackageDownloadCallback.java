/*
 * Abstract listener that a download reports to; subclasses must implement every hook. Most hooks
 * receive the PackageDownloadInfo, while progress gets byte counts and errors get a task string
 * with an integer code.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.download;

import java.io.File;

public abstract class PackageDownloadCallback {

    public abstract void onStart(PackageDownloadInfo downloadInfo);

    public abstract void onProgress(long bytesWritten, long totalSize);

    public abstract void onComplete(PackageDownloadInfo downloadInfo,File file);

    public abstract void onError(String task,int errorCode);

    public abstract void onCancel(PackageDownloadInfo downloadInfo);

}
