/*
 * A callback contract for OkDownloadUtil: whole-percent progress, a failure with its cause, and
 * the finished file.
 */
package com.ralbetec.jalnoren.okhttpdownload;

import java.io.File;

/**
 * OkHttp下载回调接口
 *
 */

public interface OkHttpDownloadListener {

    void onDownloading(int progress);

    void onDownloadFailed(Exception exception);

    void onDownloadSuccess(File file);
}
