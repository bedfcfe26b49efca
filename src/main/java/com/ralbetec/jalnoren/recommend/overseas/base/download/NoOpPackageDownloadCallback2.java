/*
 * Download callback whose start, error, completion, cancel and progress handlers all do nothing,
 * for callers that need a PackageDownloadCallback but no reactions.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.download;

import java.io.File;

class NoOpPackageDownloadCallback2 extends PackageDownloadCallback {
    @Override
    public void onStart(PackageDownloadInfo info) {

    }

    @Override
    public void onError(String msg, int code) {

    }

    @Override
    public void onComplete(PackageDownloadInfo info, File file) {

    }

    @Override
    public void onCancel(PackageDownloadInfo info) {

    }

    @Override
    public void onProgress(long progress, long total) {

    }
}
