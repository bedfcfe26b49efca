/*
 * Decides from the passed bean alone: unzip a given package, download when a URL is set and the
 * version check passes, else open the local copy.
 */
package com.ralbetec.android.game.strategy;

import android.text.TextUtils;

import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;

/**
 * 更新但不请求线上包信息：以传入的小程序信息为准，与本地版本不同且带下载地址时下载，否则打开本地小程序。
 */
public class UpdateNoCheckRemoteStrategy extends GameStrategy {

    @Override
    public void openInner(String checkCode, SimpleGameBean bean, IUpdateListener updateListener, IDeleteListener deleteListener) {
        super.openInner(checkCode, bean, updateListener, deleteListener);
        if (!checkGameBean(bean, updateListener, deleteListener)) {
            return;
        }
        if (isLocalZip(checkCode)) {
            unzipGame(bean, checkCode, updateListener);
            return;
        }
        // Both conditions must hold; with an empty URL no version check is made.
        if (!TextUtils.isEmpty(bean.getUrl()) && BBGame.getInstance().checkVersion(bean)) {
            downloadGame(bean, false, updateListener);
            return;
        }
        if (!openLocal(bean, updateListener) && updateListener != null) {
            // Code 1003 is also reported when a URL exists but the version check fails and there
            // is no local copy.
            updateListener.result(false, 1003, "无下载链接", bean, false);
        }
    }
}
