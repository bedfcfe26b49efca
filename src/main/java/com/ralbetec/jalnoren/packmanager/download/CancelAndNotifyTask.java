/*
 * Runnable that cancels the info's pack download and then reports a download start for the same
 * info to the state manager.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.packmanager.PackStateManager;

class CancelAndNotifyTask implements Runnable {
    PackDownloadInfo info;

    @Override
    public void run() {
        PackDownloadManage.getInstance().cancel(info.packName);
        PackStateManager.getInstance().onDownloadStart(info);
    }
}
