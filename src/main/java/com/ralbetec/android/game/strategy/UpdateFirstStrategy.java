/*
 * Prefers a given package, then the server's answer, opening the local copy first only in offline
 * mode.
 */
package com.ralbetec.android.game.strategy;

import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;

/**
 * 更新优先（默认）：给了本地包时解压本地包；否则先检查线上版本，有新版本时下载，请求失败时打开本地小程序。
 */
public class UpdateFirstStrategy extends GameStrategy {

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
        // Online, the local copy is used only when the server reports no update or its request
        // fails.
        if (isOffline && openLocal(bean, updateListener)) {
            return;
        }
        checkRemoteAndOpen(bean, updateListener, deleteListener);
    }
}
