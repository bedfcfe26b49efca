/*
 * Runnable that carries out one single-pack request. It validates, obtains the info and rejects
 * unsupported pack types. It then lets the state manager intercept before starting, or reports the
 * queued, running or error state to the listener.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;

class DownloadTask implements Runnable {
    DownloadBuilder builder;

    @Override
    public void run() {
        // Validation runs before the info is obtained, but its code is used only after the support
        // check.
        int status = builder.validate();
        builder.downloadInfo = PackDownloadDataManager.getInstance().obtainDownloadInfo(builder.packKey, builder.packInfo, builder.extras);
        builder.downloadInfo.setForceUpdate(builder.forceUpdate);
        if (!PackHelper.isAvailable(builder.packKey)) {
            // An unsupported type returns early with an error built from the app version code and
            // the pack key.
            builder.downloadInfo.setError(new PackDownloadError("不支持该子包类型下载", BBHelper.getVersionCode() + "版本不支持该子包下载:" + builder.packKey));
            builder.notifyError();
            return;
        }
        // Starts only when the state manager does not take over and validation passed; if the
        // state manager takes over with status 0, nothing more happens here.
        if (!PackStateManager.getInstance().onTaskStart(builder.packKey, status, builder.extras, builder) && status == 0) {
            builder.startDownload();
            return;
        }
        if (status == 1) {
            //当前正在下载或排队中
            if (builder.replaceExisting) {
                PackDownloadManage.getInstance().moveToFront(builder.packKey);
            }
            // A pack the manager already holds is reported as completed if it is waiting, and
            // otherwise as started.
            if (PackDownloadManage.getInstance().isWaiting(builder.packKey)) {
                if (builder.listener != null) {
                    builder.listener.onCompleted(builder.downloadInfo);
                    builder.listener = null;
                }
            } else if (builder.listener != null) {
                builder.listener.onStart(builder.downloadInfo);
                builder.listener = null;
            }
        } else if (status != 0 && builder.listener != null) {
            builder.listener.onError(builder.downloadInfo);
            builder.listener = null;
        }
    }
}
