/*
 * Same progress and result shape as IUnZipListener, but the result carries an int code and the
 * game instead of a file map.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * 下载/更新进度与结果（成功，状态码，信息，游戏信息，是否被中止）。
 */
public interface IUpdateListener {

    void onProgress(int progress);

    void result(boolean isSuccess, int code, String msg, SimpleGameBean gameBean, boolean isStopped);
}
