/*
 * Opens a game by always downloading or unpacking it, even when a local copy is current, after the
 * base class's openInner has run. A missing game id and a failed storage check each stop early.
 * Each logs a start event with code 1001 or 1002 and reports that code through the update
 * listener.
 */
package com.ralbetec.android.game.strategy;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;

import java.util.Objects;

public class ForceUpdateStrategy extends GameStrategy {
    private final static String TAG = "自研--ForceUpdateStrategy";

    @Override
    public void openInner(String checkCode, SimpleGameBean bean, IUpdateListener updateListener, IDeleteListener deleteListener) {
        super.openInner(checkCode, bean, updateListener, deleteListener);
        L.b(TAG, "不论本地是否最新,都重新下载(游戏预览工具使用)");
        if (bean == null || TextUtils.isEmpty(bean.getGameId())) {
            BBGame.getInstance().eventPortStart(bean, System.currentTimeMillis(), 0, "请求包信息-请求失败", "1001-请求包信息失败-游戏id为空");
            // Throws NullPointerException with this message when no listener is given, whereas the
            // 1002 path skips a null listener.
            Objects.requireNonNull(updateListener, "游戏id为空").result(false, 1001, "游戏id为空", null, false);
            return;
        }
        // Gets the delete listener too, so the base class's check may act on stored games before
        // reporting space.
        if (!checkMemory(bean, deleteListener)) {
            L.d(TAG, "存储空间不足或无法访问");
            BBGame.getInstance().eventPortStart(bean, System.currentTimeMillis(), 0, "请求包信息-请求失败", "1002-存储空间不足或无法访问-" + getStorageSize());
            if (updateListener != null)
                updateListener.result(false, 1002, "存储空间不足或无法访问", bean, false);
            return;
        }
        L.d( "计时:  ","强制更新");
        // Downloads when a URL exists or no check code was given; unzips only when the URL is
        // empty and a check code is present.
        if (!TextUtils.isEmpty(bean.getUrl()) || TextUtils.isEmpty(checkCode)) {
            downloadGame(bean, true, updateListener);
        } else {
            unzipGame(bean, checkCode, updateListener);
        }
    }
}
