/*
 * Callback with empty bodies for all five handlers, so completion, progress, error, pause and
 * cancel events delivered to it have no effect.
 */
package com.jalnoren.color.download;

import java.io.File;

class PackageDownloadManager$2 extends PackageDownloadCallback {
    @Override
    public void onComplete(PackageDownloadInfo info, File file) {

    }

    @Override
    public void onProgress(long progress, long total) {

    }

    @Override
    public void onError(String errMsg, int errCode) {

    }

    @Override
    public void onPaused(PackageDownloadInfo imageDownloadInfo) {

    }

    @Override
    public void onCanceled(PackageDownloadInfo imageDownloadInfo) {

    }
}
