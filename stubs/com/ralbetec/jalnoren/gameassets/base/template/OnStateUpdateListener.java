// Stand-in for the game-assets engine (com.ralbetec.jalnoren.gameassets), which delivers game packs
// as Play asset packs and is not in the tree. This build has no asset delivery: isSupport() is
// false, no key verifies, nothing is installed, and a started download fails through the listener.
package com.ralbetec.jalnoren.gameassets.base.template;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;

public interface OnStateUpdateListener {
    void onDownloading(String key, DynamicDownloadInfo downloadInfo);

    void onInstalling(String key, DynamicDownloadInfo downloadInfo);

    void onSuccess(String key, DynamicDownloadInfo downloadInfo);

    void onStart(String key, DynamicDownloadInfo downloadInfo);

    void onFail(String key, DynamicDownloadInfo downloadInfo, String error);

    void onCancel(String key, DynamicDownloadInfo downloadInfo);
}
