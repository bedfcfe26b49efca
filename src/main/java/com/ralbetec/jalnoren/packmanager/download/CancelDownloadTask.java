/*
 * Runnable that passes the stored info for packKey to putTask on every non-null engine, then drops
 * the key from both of the manager's queues.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.packmanager.template.IPackDownloadEngine;

class CancelDownloadTask implements Runnable {
    String packKey;
    PackDownloadManage manager;

    @Override
    public void run() {
        LogUtil.d(PackDownloadManage.TAG, "取消下载："+packKey);
        for (Object o : manager.engines) {
            IPackDownloadEngine engine = (IPackDownloadEngine) o;
            if (engine == null) {
                continue;
            }
            engine.putTask(packKey, PackDownloadDataManager.getInstance().getDownloadInfo(packKey));
        }

        // Removing the key from both queues keeps fillDownloadQueue and checkDownloadingTasks from
        // starting it again on a later tick.
        manager.downloadingQueue.remove(packKey);
        manager.waitingQueue.remove(packKey);
    }
}
