/*
 * Collects download infos for a batch of pack keys and then, through PackDownloadManage, joins,
 * starts or queues each one, reporting per-item and overall results to a result listener.
 * addPackInfo fills downloadInfos before executeBatch runs, and validKeys and invalidKeys are
 * filled by the caller first. The result listener is cleared at the end of executeBatch, so it
 * hears about one batch only.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 批量下载
 */
public class BatchDownloadBuilder {
    List packKeys;
    Map extras;
    boolean overwrite;
    List validKeys;
    List invalidKeys;
    List downloadInfos;
    BatchDownloadResultListener resultListener;
    boolean forceUpdate;
    BatchDownloadListener listener;

    /**
     * 添加子包信息
     *
     * @param packInfo 子包信息
     * @return 结果码，0 为成功，3 为参数错误
     */
    final int addPackInfo(PackInfo packInfo) {
        String packName = packInfo.getKey();
        // Reuses the stored info for the key or builds a new one. Code 3 is returned and nothing
        // is added when no info is obtained.
        BasePackDownloadInfo downloadInfo = PackDownloadDataManager.getInstance().obtainDownloadInfo(packName, packInfo, extras);
        if (downloadInfo == null) {
            return 3;
        }
        downloadInfo.setForceUpdate(forceUpdate);
        downloadInfos.add(downloadInfo);
        return 0;
    }

    private void notifyError(PackDownloadInfo downloadInfo) {
        if (resultListener != null) {
            resultListener.onError(downloadInfo);
        }
    }

    private void notifyStart(PackDownloadInfo downloadInfo) {
        // The state manager hears about the progress before the result listener does, for each
        // item started here.
        PackStateManager.getInstance().onProgressChanged(downloadInfo, forceUpdate);
        if (resultListener != null) {
            resultListener.onStart(downloadInfo);
        }
    }

    private void notifyCompleted(PackDownloadInfo downloadInfo) {
        if (resultListener != null) {
            resultListener.onCompleted(downloadInfo);
        }
    }

    final void executeBatch() {
        // Null downloadInfos means nothing was prepared, and this is reported as onFailed.
        if (downloadInfos == null) {
            if (resultListener != null) {
                resultListener.onFailed();
            }
            return;
        }
        // The batch is registered before the loop, so the notifyBatchTasks calls inside the loop
        // have a batch to update.
        PackDownloadManage.getInstance().addBatchTask(packKeys, validKeys, listener);
        List successKeys = new ArrayList();
        List errorKeys = new ArrayList();
        List needWaitKeys = new ArrayList();
        List needWaitInfos = new ArrayList();

        if (invalidKeys != null) {
            errorKeys.addAll(invalidKeys);
        }
        for (PackDownloadInfo info : (List<PackDownloadInfo>) downloadInfos) {
            // Each item falls into one of three cases: already queued or downloading, manager
            // idle, or manager busy.
            if (PackDownloadManage.getInstance().isInQueue(info.getPackName())) {
                //当前正在下载或排队中
                if (overwrite) {
                    // With overwrite the existing entry is moved to the front; in either case the
                    // item counts as a success.
                    PackDownloadManage.getInstance().moveToFront(info.getPackName());
                }
                info.save();
                successKeys.add(info.getPackName());
                PackDownloadManage.getInstance().notifyBatchTasks(info.getPackName());
            } else if (!PackDownloadManage.getInstance().isBusy()) {
                //当前空闲，开始下载
                if (PackDownloadManage.getInstance().startDownload(info)) {
                    successKeys.add(info.getPackName());
                    notifyStart(info);
                } else {
                    errorKeys.add(info.getPackName());
                    notifyError(info);
                }
            } else {
                //当前繁忙，等待下载
                info.setStatus(0);
                info.save();
                needWaitKeys.add(info.getPackName());
                needWaitInfos.add(info);
                notifyCompleted(info);
            }
        }
        if (needWaitKeys.size() > 0) {
            // All waiting items are queued together after the loop, with overwrite passed through.
            PackDownloadManage.getInstance().addAllToWaitingQueue(needWaitInfos, overwrite);
        }
        // Outcome order: any success gives onBatchFinished with the waiting, success and error
        // keys; otherwise any error gives onFailed; otherwise onEmpty. A batch in which every item
        // only waits therefore ends in onEmpty.
        if (successKeys.size() > 0) {
            if (resultListener != null) {
                resultListener.onBatchFinished(needWaitKeys, successKeys, errorKeys);
            }
        } else if (errorKeys.size() > 0) {
            if (resultListener != null) {
                resultListener.onFailed();
            }
        } else if (resultListener != null) {
            resultListener.onEmpty();
        }
        resultListener = null;
    }

}
