/*
 * Unpacks the package given as checkCode with BBGame.unzipGameRes and saves the bean on success.
 * Unlike the base unzip step, it sends no start report.
 */
package com.ralbetec.android.game.strategy;

import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;

import java.util.Map;

/**
 * 离线下载包检查：有离线下载完成的包时，先把它解压到小程序目录再打开；解压失败时交给下一个策略（不带离线包）。
 */
public class OfflineDownloadZipCheckStrategy extends GameStrategy {

    @Override
    public void openInner(final String checkCode, final SimpleGameBean bean, final IUpdateListener updateListener, final IDeleteListener deleteListener) {
        super.openInner(checkCode, bean, updateListener, deleteListener);
        // The id and space checks run before any unpacking, and their failures end the open here.
        if (!checkGameBean(bean, updateListener, deleteListener)) {
            return;
        }
        BBGame.getInstance().unzipGameRes(bean, checkCode, new IUnZipListener() {
            @Override
            public void onProgress(int progress) {
                if (updateListener != null) {
                    updateListener.onProgress(progress);
                }
            }

            @Override
            public void result(boolean success, String code, String tip, Map<String, Long> fileMap, boolean isStopped) {
                if (success) {
                    bean.setFileMap(fileMap);
                    BBGame.getInstance().saveGameInfo(bean);
                    if (updateListener != null) {
                        updateListener.result(true, 1, tip, bean, isStopped);
                    }
                } else if (nextStrategy != null && !isStopped) {
                    nextStrategy.open(null, bean, updateListener, deleteListener);
                } else if (updateListener != null) {
                    // Reached when the unzip was stopped or no fallback is set, so the listener
                    // still hears exactly one result.
                    updateListener.result(false, 1004, tip, bean, isStopped);
                }
            }
        });
    }
}
