/*
 * Runnable that cancels the download of the given info's pack by name.
 */
package com.ralbetec.jalnoren.packmanager.download;

class CancelTask implements Runnable {
    PackDownloadInfo info;

    @Override
    public void run() {
        PackDownloadManage.getInstance().cancel(info.packName);
    }
}
