/*
 * Receives a download URL result: the bean on success, a message with package ID and ident on
 * failure, and progress per ident.
 */
package com.ralbetec.android.gameengine.base.packagemanager.ifs;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameDownloadUrlBean;

public interface IGameDownloadUrlCallBack {
    void onSuccess(GameDownloadUrlBean downloadUrlBean);

    void onFailed(String message, String packageID, String ident);

    void onProgress(String ident, Long progress);
}
