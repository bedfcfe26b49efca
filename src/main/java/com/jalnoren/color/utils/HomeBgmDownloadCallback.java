/*
 * Receives download events for a home background-music file. Start, progress and pause events are
 * ignored, and an error is only logged. On completion it passes the waiting track to the owning
 * HomeBgmManager. The manager field must be set before onComplete runs, because isReleased reads
 * its field directly.
 */
package com.jalnoren.color.utils;

import com.jalnoren.color.download.PackageDownloadCallback;
import com.jalnoren.color.download.PackageDownloadInfo;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;

import java.io.File;

class HomeBgmDownloadCallback extends PackageDownloadCallback {
    String pendingBgm;
    HomeBgmManager manager;

    @Override
    public void onStart(PackageDownloadInfo info) {

    }

    @Override
    public void onProgress(long downloadBytes, long downloadSpeed) {

    }

    @Override
    public void onError(String status, int error) {
        KidsLogUtil.log(KidsLogTag.Home, "【BGM】音频下载失败: " + status);
    }

    @Override
    public void onComplete(PackageDownloadInfo info, File apkFile) {
        KidsLogUtil.log(KidsLogTag.Home, "【BGM】下载完成 ：" + info.getUrl() + " " + info.getTargetUrl());
        if (HomeBgmManager.isReleased(manager)) {
            return;
        }

        // Stores the track and drops the current player without marking the manager released, so
        // the play() below builds a fresh player.
        HomeBgmManager.setPendingBgm(manager, pendingBgm);
        HomeBgmManager.releaseFromOuter(manager, false);
        manager.play();
    }

    @Override
    public void onPaused(PackageDownloadInfo info) {

    }


}
