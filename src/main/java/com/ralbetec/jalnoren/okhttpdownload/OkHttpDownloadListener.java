package com.ralbetec.jalnoren.okhttpdownload;

import java.io.File;

/**
 * OkHttp下载回调接口
 *
 */

public interface OkHttpDownloadListener {

    /**
     * Receives whole-percent values, and only when the percent changes.
     */
    void onProgress(int progress);

    void onError(Exception exception);

    void onSuccess(File file);
}
