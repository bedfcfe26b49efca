/*
 * Result callbacks for starting a batch, extending the single-pack listener; only onBatchFinished
 * must be implemented, and onEmpty and onFailed do nothing by default.
 */
package com.ralbetec.jalnoren.packmanager.download;

import java.util.List;

public interface BatchDownloadResultListener extends DownloadResultListener {
    //没有需要下载的包
    default void onEmpty() {

    }

    //下载出错
    default void onFailed() {

    }

    //返回下载情况
    void onBatchFinished(List pendingKeys, List successKeys, List errorKeys);
}
