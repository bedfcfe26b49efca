/*
 * Runnable that asks the engines, through manager, to cancel packKey, then deletes the key's
 * stored download info.
 */
package com.ralbetec.jalnoren.packmanager.download;

class CancelAndRemoveTask implements Runnable {
    String packKey;
    PackDownloadManage manager;
    @Override
    public void run() {
        manager.cancel(packKey);
        PackDownloadDataManager.getInstance().removeDownloadInfo(packKey);
    }
}
