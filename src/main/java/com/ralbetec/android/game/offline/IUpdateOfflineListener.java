/*
 * Callbacks the offline download uses to report state changes per game id, progress, and one final
 * result with code, message, game and whether the user stopped it.
 */
package com.ralbetec.android.game.offline;

import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

/**
 * 离线下载的状态、进度与结果。
 */
public interface IUpdateOfflineListener {

    void downloadState(DownloadState state, String gameId);

    void onProgress(int progress);

    void result(boolean isSuccess, int code, String msg, SimpleGameBean gameBean, boolean isStopped);
}
