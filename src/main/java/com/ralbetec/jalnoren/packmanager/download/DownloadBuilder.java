/*
 * Holds one single-pack download request and performs its validation, its start-or-queue step and
 * its listener callbacks. Each notify method clears the listener after calling it, so at most one
 * of onStart, onError or onCompleted reaches it through these methods. Exceptions thrown by the
 * listener are printed, not rethrown.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;
import com.ralbetec.jalnoren.utils.NetUtil;

import java.util.Map;

public class DownloadBuilder {
    PackDownloadInfo downloadInfo;

    PackInfo packInfo;
    String packKey;
    boolean replaceExisting;
    boolean forceUpdate;
    Map extras;

    DownloadResultListener listener;

    /**
     * 验证是否符合开始下载的条件
     *
     * @return 错误码
     */
    final int validate() {
        // Checks run in order and the first match wins: 3 for no pack info, 1 when the pack is
        // already queued or downloading, 2 with no network, otherwise 0.
        if (packInfo == null) {
            //参数错误
            return 3;
        }
        if (PackDownloadManage.getInstance().isInQueue(packInfo.getKey())) {
            //正在下载或排队中
            return 1;
        }
        if (!NetUtil.isNetworkAvailableCached()) {
            //无网络
            return 2;
        }
        return 0;
    }

    final void notifyError() {
        try {
            if (listener != null) {
                listener.onError(downloadInfo);
                listener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyStarted() {
        try {
            // The state manager is told before the listener and inside the same try, so an
            // exception there also skips onStart.
            PackStateManager.getInstance().onProgressChanged(downloadInfo, forceUpdate);
            if (listener != null) {
                listener.onStart(downloadInfo);
                listener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyCompleted() {
        try {
            if (listener != null) {
                listener.onCompleted(downloadInfo);
                listener = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始下载
     */
    final void startDownload() {
        if (downloadInfo == null) {
            return;
        }
        // The info is reset to status 0 and saved before the start attempt, then saved again
        // afterwards, so changes made while starting are stored too.
        downloadInfo.setStatus(0);
        downloadInfo.save();
        if (!PackDownloadManage.getInstance().isBusy()) {
            if (PackDownloadManage.getInstance().startDownload(downloadInfo)) {
                notifyStarted();
            } else {
                notifyError();
            }
        } else {
            // When the manager is busy the info is queued, with replaceExisting passed through,
            // and reported as completed rather than started.
            PackDownloadManage.getInstance().addToWaitingQueue(downloadInfo, replaceExisting);
            notifyCompleted();
        }
        downloadInfo.save();
        // Tracked batches are told about this pack so their progress can update.
        PackDownloadManage.getInstance().notifyBatchTasks(downloadInfo.getPackName());
    }
}
