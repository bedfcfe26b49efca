/*
 * Drives the download of one game's offline package through DownloadManager and follows its
 * progress through EventBus DownloadEvents. downloadGame checks its input, stores gameBean,
 * listener and startTime, and removes stale unfinished offline tasks of the same game. It then
 * adds, resumes or just waits on the task keyed by assembleOfflinGameId(gameId, version).
 * onEventThread keeps only events for that key and turns each state into listener callbacks and
 * report events; on FINISHED, downloadFinish removes the game's other offline tasks. The
 * constructor registers with EventBus, destroy unregisters and clears the fields, and downloadGame
 * registers again if needed, so one instance can be reused.
 */
package com.ralbetec.android.game.offline.download;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.offline.IUpdateOfflineListener;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.event.DownloadEvent;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameOfflineThread {

    /**
     * Prefix shared by every log call in this class.
     */
    private static final String TAG = "自研--" + GameOfflineThread.class.getSimpleName();
    private SimpleGameBean gameBean;
    private IUpdateOfflineListener listener;
    private long startTime = 0;
    /**
     * Set at the end of each matched event and read by the WAITING branch to drop repeated WAITING
     * events.
     */
    private DownloadState lastDownloadState;//上次下载的状态
    /**
     * Time of the last handled WAITING event, or of a downloadGame call that found the task
     * already running.
     */
    private long lastWatingTime = 0;

    public GameOfflineThread() {
        EventBus.getDefault().register(this);
    }

    /**
     * Sends failure code 1003 and ERROR state to the listener if one is set, then sends a failure
     * report event in every case, with elapsed milliseconds since startTime.
     */
    private void downloadFailed(String msg, Exception e) {
        L.d(TAG, msg);
        if (listener != null) {
            listener.result(false, 1003, msg, gameBean, false);
            listener.downloadState(DownloadState.ERROR, BBModuleManager.getContext().getString(R.string.service_offline_download_failed));
        }
        BBGame.getInstance().eventReportDownload(gameBean, startTime, System.currentTimeMillis() - startTime, "触发下载-下载失败", msg);
    }

    /**
     * Runs after the current task finishes and keeps only that task: every other offline-mode GAME
     * task whose id starts with the game's unversioned offline id is removed, finished or not.
     */
    private void downloadFinish(DownloadEvent event) {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            return;
        }

        List<DownloadInfo> listLocalGame = DownloadManager.getDownloadInfoListByType(DownloadInfo.Type.GAME);
        if (listLocalGame == null || listLocalGame.isEmpty()) {
            return;
        }
        for (DownloadInfo localGame : listLocalGame) {
            // The task that just finished must survive the cleanup.
            if (localGame.getGameId().equals(event.info.getGameId())) {
                continue;
            }
            if (localGame.getGameDownloadMode() == DownloadInfo.GameDownMode.OFFLINE) {
                String newGameId = GameBean.assembleOfflinGameId(gameBean.getGameId());
                if (localGame.getGameId().startsWith(newGameId)) {
                    DownloadManager.removeDownload2(localGame);
                }
            }
        }

    }

    /**
     * 删除过期的同类项
     * 下载前 需要预先检查删除之前的版本数据
     */
    private void downloadVersionPreCheck(SimpleGameBean gameBean) {
        // Unlike downloadFinish, this keeps finished tasks of other versions, so a completed older
        // package stays until the new version finishes.
        List<DownloadInfo> listLocalGame = DownloadManager.getDownloadInfoListByType(DownloadInfo.Type.GAME);
        if (listLocalGame == null || listLocalGame.isEmpty()) {
            return;
        }
        for (DownloadInfo localGame : listLocalGame) {
            if (localGame == null) {
                continue;
            }
            String newGameId = GameBean.assembleOfflinGameId(gameBean.getGameId(), gameBean.getVersion());
            // The exact versioned task is kept so downloadGame can resume or reuse it.
            if (localGame.getGameId().equals(newGameId)) {
                continue;
            }
            if (localGame.getGameDownloadMode() == DownloadInfo.GameDownMode.OFFLINE) {
                if (localGame.getState() == DownloadState.FINISHED) {
                    continue;
                }
                newGameId = GameBean.assembleOfflinGameId(gameBean.getGameId());
                if (localGame.getGameId().startsWith(newGameId)) {
                    //清空之前任务
                    DownloadManager.removeDownload2(localGame);
                }
            }
        }
    }

    /**
     * Once unregistered, no DownloadEvent reaches this instance; a nulled listener means later
     * failures are only reported, not called back.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        listener = null;
        gameBean = null;
        lastDownloadState = null;
    }


    /**
     * Early exits call destroy, so no events are followed for them; only the add, resume and
     * already-running paths leave the instance registered and waiting for events.
     */
    public void downloadGame(final SimpleGameBean gameBean, boolean showTip, IUpdateOfflineListener listener) {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            if (listener != null) {
                // The listener is stored only so downloadFailed can reach it; the gameBean field
                // is not set on this path.
                this.listener = listener;
                downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            }
            destroy();
            return;
        }
        // When the "download" module is missing, result 1003 goes straight to the listener, with
        // no ERROR state and no report event.
        if (BBModuleManager.getModule("download") == null) {
            if (listener != null) {
                listener.result(false, 1003, "下载组件未初始化", gameBean, false);
                destroy();
                return;
            } else {
                destroy();
                return;
            }
        }
        // Needed when the instance is reused after destroy unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.gameBean = gameBean;
        this.listener = listener;
        // Base time for all elapsed durations sent in report events.
        startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(gameBean.getOfflineResUrl())) {
            downloadFailed("无下载链接", new Exception("无下载链接"));
            destroy();
            return;
        }
        // An empty offline download path is treated as unavailable external storage (see the else
        // branch).
        if (!TextUtils.isEmpty(BBGame.getInstance().getGameOfflineDownloadPath(gameBean))) {
            BBGame.getInstance().eventReportDownload(gameBean, startTime, 0, "触发下载-下载开始", null);


            // Stale tasks are removed before the lookup, so the task found below is the current
            // version's.
            downloadVersionPreCheck(gameBean);
            L.d(TAG, "开始下载");
            // Same key that onEventThread compares each event against.
            String offlineGameId = GameBean.assembleOfflinGameId(gameBean.getGameId(), gameBean.getVersion());
            DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(offlineGameId);
            if (downloadInfo == null) {
                //开始下载
                DownloadManager.addGameDownload(gameBean);
            } else {
                // A finished task is only logged here; no listener callback fires.
                if (downloadInfo.getState() == DownloadState.FINISHED) {
                    L.d(TAG, "已下载完成");
                } else if (!DownloadManager.isDownloading(offlineGameId)) {
                    downloadInfo.setAutoResume(true);
                    DownloadManager.resumeDownload2(downloadInfo);
                } else {
                    L.d(TAG, "正在下载...");
                    lastWatingTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onProgress(0);
                    }
                }
            }
        } else {
            downloadFailed("外部存储不可用", new IOException("外部存储不可用"));
            destroy();
        }

    }

    /**
     * ASYNC mode runs this on an EventBus background thread, so listener callbacks arrive off the
     * posting thread; events of other types, of CACHE mode or of another game id are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventThread(DownloadEvent event) {
        if (gameBean != null && !TextUtils.isEmpty(gameBean.getGameId())) {
            if (event.info != null && event.info.getType() == DownloadInfo.Type.GAME
                    && event.info.getGameDownloadMode() != DownloadInfo.GameDownMode.CACHE) {
                String strOfflineGameId = GameBean.assembleOfflinGameId(
                        gameBean.getGameId(),
                        gameBean.getVersion());
                if (!TextUtils.equals(event.info.getGameId(), strOfflineGameId)) {
                    L.b(TAG, "不是当前下载的游戏,不处理   " + "当前游戏 " + strOfflineGameId + gameBean.getName() + "  下载的游戏id " + event.info.getGameId());
                    return;
                }
                L.d(TAG, event.info.getGameId() + gameBean.getName() + strOfflineGameId);
                if (event.info.getState() == DownloadState.FINISHED) {
                    //下载完成
                    L.d("计时:  ", "下载完成");

                    downloadFinish(event);
                    if (listener != null) {
                        listener.downloadState(event.info.getState(), BBModuleManager.getContext().getString(R.string.service_offline_download_success));
                    }
                    BBGame.getInstance().eventReportDownload(gameBean, startTime, System.currentTimeMillis() - startTime, "触发下载-下载成功", null);
                } else if (event.info.getState() == DownloadState.ERROR) {
                    //下载出错
                    downloadFailed("游戏下载失败,原因:" + event.message, new Exception("游戏下载失败"));
                } else if (event.info.getState() == DownloadState.STARTED) {
                    if (listener != null && event.info.getFileLength() > 0) {
                        // Integer math: progress 50 of length 100 gives 50*100/100/2 = 25, and a
                        // complete file gives 50, so this download fills only half of the reported
                        // range.
                        int have = (int) ((event.info.getProgress() * 100) / event.info.getFileLength() / 2);//两包 得出进度
                        L.d("计时:  ", "下载进度:" + have);
                        listener.onProgress(have);
                    } else {
                        // With zero length, or no listener, nothing is reported and only a log
                        // line is written.
                        L.c(TAG + "获取的文件总大小为0");
                    }
                } else if (event.info.getState() == DownloadState.WAITING) {

                    // A WAITING that follows a WAITING within 200 ms is dropped: handled at
                    // t=1000, one at t=1150 returns early, one at t=1250 is handled and resets the
                    // time.
                    if (lastDownloadState == DownloadState.WAITING && System.currentTimeMillis() - lastWatingTime < 200) {
                        lastDownloadState = event.info.getState();
                        return;
                    }

                    lastWatingTime = System.currentTimeMillis();

                    L.d("计时:  ", "等待中");
                    L.d(TAG, "等待下载 " + gameBean.getGameId() + gameBean.getName() + "download: "
                            + event.info.getId() + "   " + event.info.getDate());
                    if (listener != null) {
                        listener.onProgress(0);
                    }
                } else if (event.info.getState() == DownloadState.STOPPED) {
                    L.d(TAG, "下载停止 "
                            + gameBean.getGameId() + gameBean.getName() + "  download: " + event.isSuccess() + event.info.getId() + "   " + event.info.getDate());

                    // Only a lost connection is reported to the listener (code 1102); any other
                    // stop goes only into the report event.
                    if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                        if (listener != null) {
                            listener.result(false, 1102, "网络不好,暂停下载,请检查网络情况", gameBean, false);
                        }
                    }
                    String msg = !NetworkUtils.isConnected(BBModuleManager.getContext()) ? "网络不好,暂停下载,请检查网络情况" : "下载被中断";
                    BBGame.getInstance().eventReportDownload(gameBean, startTime, System.currentTimeMillis() - startTime, "触发下载-下载中止", msg);
                } else {
                    L.c(TAG + "下载时的其他状态");
                }
                // Recorded last, so the WAITING check above sees the state of the previous matched
                // event.
                lastDownloadState = event.info.getState();
            } else {
                L.d(TAG, "downloadinfo 异常: " + GsonUtils.toJson(event.info));
            }
        } else {
            // Any event that arrives while no game id is set is reported as a failure.
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
        }
    }

    public SimpleGameBean getGameBean() {
        return gameBean;
    }

    public DownloadState getLastDownloadState() {
        return lastDownloadState;
    }

    public void setGameBean(SimpleGameBean gameBean) {
        this.gameBean = gameBean;
    }

    public void setLastDownloadState(DownloadState lastDownloadState) {
        this.lastDownloadState = lastDownloadState;
    }


}
