/*
 * Runnable that tells every non-null engine to pause packKey, moves an item at status 0 or 1 to
 * status 2 and refreshes it, then drops the key from both manager queues.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.packmanager.template.IPackDownloadEngine;

class PauseDownloadTask implements Runnable {
    String packKey;
    PackDownloadManage manager;

    @Override
    public void run() {
        LogUtil.d(PackDownloadManage.TAG, "暂停下载："+packKey);
        for (Object o : manager.engines) {
            IPackDownloadEngine engine = (IPackDownloadEngine) o;
            if (engine == null) {
                continue;
            }
            engine.pauseDownload(packKey);
        }
        PackDownloadInfo item = PackDownloadDataManager.getInstance().getDownloadInfo(packKey);
        if (item.getStatus() == 1 || item.getStatus() == 0) {
            item.setStatus(2);
            manager.refreshProgress(packKey);
        }
        // Without these removals, fillDownloadQueue or checkDownloadingTasks could restart the
        // paused key on a later tick.
        manager.downloadingQueue.remove(packKey);
        manager.waitingQueue.remove(packKey);

    }
}
