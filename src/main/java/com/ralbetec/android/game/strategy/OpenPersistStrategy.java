/*
 * Prefers what is already on the device: after the checks it opens the local copy, unzips a given
 * package, or asks the server, in that order.
 */
package com.ralbetec.android.game.strategy;

import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;

/**
 * 打开优先：本地已有小程序时直接打开；没有时解压给定的本地包，或检查线上版本后下载。
 */
public class OpenPersistStrategy extends GameStrategy {

    @Override
    public void openInner(String checkCode, SimpleGameBean bean, IUpdateListener updateListener, IDeleteListener deleteListener) {
        super.openInner(checkCode, bean, updateListener, deleteListener);
        if (!checkGameBean(bean, updateListener, deleteListener)) {
            return;
        }
        // Checked before the package, so an existing copy opens even when a newer package was
        // given, and the server is not asked.
        if (openLocal(bean, updateListener)) {
            return;
        }
        if (isLocalZip(checkCode)) {
            unzipGame(bean, checkCode, updateListener);
            return;
        }
        checkRemoteAndOpen(bean, updateListener, deleteListener);
    }
}
