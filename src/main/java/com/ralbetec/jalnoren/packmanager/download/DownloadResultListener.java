/*
 * Callbacks for a download request; onStart is required, and onError and onCompleted do nothing by
 * default.
 */
package com.ralbetec.jalnoren.packmanager.download;

public interface DownloadResultListener {

    void onStart(PackDownloadInfo downloadInfo);

    default void onError(PackDownloadInfo downloadInfo) {

    }

    default void onCompleted(PackDownloadInfo downloadInfo) {

    }

}
