/*
 * Contract for the asset-bundle service, keyed by a string. It reports download state and local
 * path, starts or cancels downloads as IGameAssetsTask objects, and takes one state listener.
 */
package com.jalnoren.service.coloring.api.asset;

import com.jalnoren.service.coloring.api.asset.bean.BundleDownloadInfo;

import java.util.List;

public interface IGameAssets {

    default boolean isSupported() {
        return true;
    }

    boolean isDownloaded(String key);

    BundleDownloadInfo getDownloadInfo(String key);

    IGameAssetsTask createTask(String key);

    void cancel(String key);

    IGameAssetsTask downloadAll(List keyList);

    void setOnStateUpdateListener(OnStateUpdateListener listener);

    String getBundlePath(String colorType);
}
