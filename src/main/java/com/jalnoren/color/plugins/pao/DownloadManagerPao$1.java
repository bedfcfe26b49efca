/*
 * Mirrors package-download events into a shared BaseDownloadInfo and passes it to a
 * DownloadListener; with a null listener every callback does nothing. The states written are 1
 * downloading, 2 paused, 4 failed and 5 complete. A failure is sorted by the state held in the
 * packageDownloadInfo field, and progress reaches the listener only when the whole percentage
 * changes.
 */
package com.jalnoren.color.plugins.pao;

import com.jalnoren.color.bean.BaseDownloadInfo;
import com.jalnoren.color.download.PackageDownloadCallback;
import com.jalnoren.color.download.PackageDownloadInfo;
import com.jalnoren.color.interfaces.DownloadListener;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.once.KidsOnce;

import java.io.File;

class DownloadManagerPao$1 extends PackageDownloadCallback {

    /**
     * Changed in place and handed to the listener on every event, so the listener always gets the
     * same object.
     */
    BaseDownloadInfo downloadInfo;
    /**
     * onDownloadFailed reads this field; the other callbacks get a parameter of the same name that
     * hides it.
     */
    PackageDownloadInfo packageDownloadInfo;
    String packageName;
    DownloadListener listener;

    @Override
    public void onDownloadStart(PackageDownloadInfo packageDownloadInfo) {

    }

    @Override
    public void onDownloadFailed(String error_msg, int errorCode) {
        if (listener != null) {
            // 2: 暂停  3: 取消
            if (packageDownloadInfo.getDownloadState() == 2) {
                KidsLogUtil.error(KidsLogTag.PACKAGE_DOWN, "【下载失败】【下载暂停时】%s error_msg=%s errorCode=%s, downloadInfo=%s", downloadInfo.getTitle(), error_msg, errorCode, downloadInfo);
                downloadInfo.setDownloadState(2);
                listener.onDownloadPaused(downloadInfo);
            } else if (packageDownloadInfo.getDownloadState() == 3) {
                KidsLogUtil.error(KidsLogTag.PACKAGE_DOWN, "【下载失败】【下载取消时】%s error_msg=%s errorCode=%s, downloadInfo=%s", downloadInfo.getTitle(), error_msg, errorCode, downloadInfo);
            } else {
                //保存状态
                downloadInfo.setDownloadState(4);
                // Any other state counts as a real failure: state 4, the code and the message are
                // stored before the listener is told.
                downloadInfo.setErrorCode(errorCode);
                downloadInfo.setErrorMessage(error_msg);
                listener.onDownloadFailed(downloadInfo, errorCode, error_msg);
            }
        }
    }

    @Override
    public void onDownloadSuccess(PackageDownloadInfo packageDownloadInfo, File targetFile) {
        if (listener != null) {
            //保存状态
            downloadInfo.setDownloadState(5);
            // Setting the bytes done equal to the total makes the byte counts read as complete,
            // for example 5000 of 5000.
            downloadInfo.setSoFarBytes(downloadInfo.getTotalBytes());
            downloadInfo.setFinishTime(System.currentTimeMillis());
            listener.onDownloadComplete(downloadInfo);
        }
    }

    @Override
    public void onDownloadPaused(PackageDownloadInfo packageDownloadInfo) {
        if (listener != null) {
            //保存状态
            downloadInfo.setDownloadState(2);
            listener.onDownloadPaused(downloadInfo);
        }
    }

    @Override
    public void onDownloadProgress(long so_far_bytes, long total_bytes) {
        if (listener != null) {
            //保存状态
            boolean isChange = true;
            downloadInfo.setDownloadState(1);
            downloadInfo.setTotalBytes(total_bytes);
            downloadInfo.setSoFarBytes(so_far_bytes);
            if (downloadInfo.getTotalBytes() != 0) {
                // The multiply happens before the divide, in long: 512 of 2048 bytes gives 51200 /
                // 2048 = 25.
                int progress = (int) (downloadInfo.getSoFarBytes() * 100 / downloadInfo.getTotalBytes());
                if (progress != downloadInfo.getProgress()) {
                    //进度改变
                    downloadInfo.setProgress(progress);
                } else {
                    // The same percentage as last time means the listener is skipped for this
                    // event.
                    isChange = false;
                }
            }

            // Debug builds only: logs at even, nonzero percentages, gated by
            // KidsOnce.checkAndRecord with a 3000 ms interval.
            if (KidsAppUtil.isDebug() && downloadInfo.getProgress() > 0 && (downloadInfo.getProgress() % 2 == 0)) {
                if (!KidsOnce.checkAndRecord("downingProcess", 3000L)) {
                    KidsLogUtil.debug(KidsLogTag.PACKAGE_DOWN, "【下载进度】%s progress=%s, currentOffset=%s, totalBytes=%s, url=%s ", packageName, downloadInfo.getProgress(), downloadInfo.getSoFarBytes(), downloadInfo.getTotalBytes(), downloadInfo.getUrl());
                }
            }

            if (isChange) {
                listener.onDownloadProgress(downloadInfo);
            }
        }
    }
}
