/*
 * Downloads one game package through the shared DownloadManager and, if requested, unzips it,
 * sending progress and a final result to an IUpdateListener. downloadGame checks the inputs, stops
 * other unfinished online game downloads, and then reuses, resumes or starts a download for this
 * game. It registers for network changes so a stopped download can resume. The two EventBus
 * handlers react to later download states on background threads, and report through
 * downloadFinish, downloadSuccess, unzipGame and downloadFailed using the fields downloadGame set.
 * destroy unregisters from both sources and clears those fields, so an instance that was destroyed
 * must call downloadGame again before it reports anything.
 */
package com.ralbetec.android.game.manager.download;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.GameDownloadEvent;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.event.DownloadEvent;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.ex.DbException;

/**
 * @desc: 游戏下载相关
 */
public class GameDownloadThread implements INetWorkStateChangeListener {
    private static final String TAG = "自研--GameDownloadThread";
    /**
     * Receiver of progress and the single result callback; downloadFailed and the unzip callbacks
     * report only while this is non-null, so after destroy they report nothing.
     */
    private IUpdateListener listener;
    /**
     * The game being handled; every event handler compares incoming game ids with this and ignores
     * other games.
     */
    private SimpleGameBean gameBean;
    /**
     * Label prefix for every eventPortStart report, chosen in downloadGame by whether a local copy
     * of the game already exists.
     */
    private String stepStr;
    /**
     * Set when downloadGame starts, and used to compute the elapsed milliseconds passed to each
     * eventPortStart report.
     */
    private long startTime;
    /**
     * Reset to false for each new download so the "-下载" report is sent once, on the first STARTED
     * event.
     */
    private boolean hasDownloadStartState;

    /**
     * 上一次下载状态
     */
    private DownloadState lastDownloadState;

    /**
     * 上一次等待下载状态回调时间,防止等待时间过多,进度回调次数过多
     */
    private long lastWatingTime = 0;

    /**
     * 是否解压游戏包
     */
    private boolean isUnzip;

    public GameDownloadThread() {
        // Registering here lets the ASYNC subscribers receive events; downloadGame registers again
        // if destroy has unregistered this instance.
        EventBus.getDefault().register(GameDownloadThread.this);
    }

    /**
     * update处理结束
     */
    public void destroy() {
        EventBus.getDefault().unregister(GameDownloadThread.this);
        listener = null;
        gameBean = null;
        stepStr = null;
        lastDownloadState = null;
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).unregisterPageNetWorkChangeListener(this);
    }

    /**
     * 下载游戏
     *
     * @param isUnzip       是否解压
     * @param gameBean
     * @param forceDownload 是否强制下载
     * @param listener
     */
    public void downloadGame(boolean isUnzip, SimpleGameBean gameBean, boolean forceDownload, IUpdateListener listener) {
        // Without a game id nothing can be matched, so a failure is reported only when a listener
        // was passed, and the instance is torn down either way.
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            if (null != listener) {
                this.listener = listener;
                downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            }
            destroy();
            return;
        }
        // When the download module is missing, a caller with no listener gets a thrown exception
        // instead of a 1003 result.
        if (BBModuleManager.getModule("download") == null) {
            if (listener == null) {
                destroy();
                throw new NullPointerException("下载组件未初始化");
            } else {
                listener.result(false, 1003, "下载组件未初始化", gameBean, false);
                destroy();
            }
            return;
        }
        if (!EventBus.getDefault().isRegistered(GameDownloadThread.this)) {
            EventBus.getDefault().register(GameDownloadThread.this);
        }
        this.isUnzip = isUnzip;
        this.gameBean = gameBean;
        this.listener = listener;
        // Only one online game download is kept active. Each unfinished GAME download of another
        // game, unless it is in OFFLINE mode, is stopped, and a STOPPED GameDownloadEvent is
        // posted with that game's id so any instance tracking that game reports a failure.
        List<DownloadInfo> downloadInfos = DownloadManager.getDownloadInfoList2();
        if (downloadInfos != null) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo == null
                        || DownloadInfo.Type.GAME != downloadInfo.getType()
                        || DownloadInfo.GameDownMode.OFFLINE == downloadInfo.getGameDownloadMode()
                        || TextUtils.equals(gameBean.getGameId(), downloadInfo.getGameId())) {
                    continue;
                }
                try {
                    if (downloadInfo.getState() != DownloadState.FINISHED) {
                        DownloadManager.stopDownload2(downloadInfo);
                        EventBus.getDefault().post(new GameDownloadEvent(DownloadState.STOPPED.value(),
                                "下载中断", downloadInfo.getGameId()));
                    }
                } catch (Exception e) {
                    L.d(TAG, e);
                }
            }
        }
        startTime = System.currentTimeMillis();
        // An existing local bean means this is an update, so the reports are labelled as a new
        // version rather than a first download.
        if (BBGame.getInstance().getLocalGameBean(gameBean.getGameId()) != null) {
            stepStr = "下载新版本小程序包";
        } else {
            stepStr = "首次下载小程序包";
        }
        if (TextUtils.isEmpty(gameBean.getUrl())) {
            downloadFailed("无下载链接", new Exception("无下载链接"));
            destroy();
            return;
        }
        L.d("计时:  ", "校验版本: " + stepStr);
        String path = BBGame.getInstance().getGameDownloadPath(gameBean);
        File file = FileUtils.getFileByPath(path);
        // A file already at the expected path for this bean counts as the same version, so unless
        // forceDownload is set it goes straight to unzip and old-version cleanup.
        if (!forceDownload && FileUtils.isFile(file)) {
            //已经下载过相同版本的包
            downloadSuccess(file.getAbsolutePath());
            destroy();
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            L.d("计时:  ", "开始下载");
            hasDownloadStartState = false;
            BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, stepStr + "-开始", "");
            // An existing record decides the path. No record adds a new download. A different
            // version is removed and added again. A same-version finished record with a non-empty
            // file is renamed and unzipped, and an empty or missing file is downloaded again. An
            // unfinished record is resumed if it is idle, or only reported at 0 progress if it is
            // already running.
            DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(gameBean.getGameId());
            if (downloadInfo == null) {
                try {
                    DownloadManager.addGameDownload(gameBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadFailed("下载组件异常", new Exception("下载组件异常"));
                    destroy();
                    return;
                }
            } else {
                if (isDifferentVersion(gameBean, downloadInfo)) {
                    DownloadManager.removeDownload2(downloadInfo);
                    DownloadManager.addGameDownload(gameBean);
                } else {
                    if (downloadInfo.getState() == DownloadState.FINISHED) {
                        File downloadFile = FileUtils.getFileByPath(downloadInfo.getFileSavePath());
                        if (FileUtils.isFile(downloadFile) && downloadFile.length() > 0) {
                            // If the rename to the expected file name succeeds, the package is
                            // unzipped from the expected path; otherwise it is unzipped from where
                            // the downloader saved it.
                            if (FileUtils.rename(downloadFile, file.getName())) {
                                unzipGame(gameBean, path);
                            } else {
                                // 不能重命名,直接解压
                                unzipGame(gameBean, downloadInfo.getFileSavePath());
                            }
                        } else {
                            L.d(TAG, "重新下载" + downloadInfo.getGameId() + downloadInfo.getGameName());
                            DownloadManager.removeDownload2(downloadInfo);
                            DownloadManager.addGameDownload(gameBean);
                        }
                    } else {
                        if (!DownloadManager.isDownloading(gameBean.getGameId())) {
                            downloadInfo.setAutoResume(true);
                            DownloadManager.resumeDownload2(downloadInfo);
                        } else {
                            L.d("计时:  ", "正在下载...");
                            // Setting this makes the WAITING handler hold back another 0-progress
                            // callback for 200 ms, once lastDownloadState is WAITING.
                            lastWatingTime = System.currentTimeMillis();
                            if (listener != null) {
                                listener.onProgress(0);
                            }
                        }
                    }
                }
            }
        } else {
            // An empty download path is reported as unavailable external storage.
            downloadFailed("外部存储不可用", new IOException("外部存储不可用"));
            destroy();
            return;
        }
        // Reached only on the paths that did not return early, so a network listener exists only
        // while a download may still be pending.
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).registerPageNetWorkChangeListener(this);
    }

    /**
     * 比较版本
     *
     * @param gameBean
     * @param downloadInfo
     * @return
     */
    private boolean isDifferentVersion(GameBean gameBean, DownloadInfo downloadInfo) {
        // Returns true only when both versions are present and differ; a missing version on either
        // side counts as the same, so the old record is kept. For example, "1.2" against "1.3"
        // gives true, and "" against "1.3" gives false.
        if (gameBean == null) {
            return false;
        }
        if (downloadInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(gameBean.getVersion())) {
            return false;
        }
        if (TextUtils.isEmpty(downloadInfo.getGameVersion())) {
            return false;
        }
        return !gameBean.getVersion().equals(downloadInfo.getGameVersion());
    }

    /**
     * 监听网络变化，若游戏状态处于停止时，重新下载
     *
     * @param i
     * @param status
     */
    @Override
    public void netWorkStateChangeCallback(int i, int status) {
        L.b(TAG, "网络变化  " + i + "  " + status);
        // A status of 0 is ignored, as is any callback after destroy cleared gameBean; otherwise
        // only a STOPPED download of this game is resumed.
        if (status == 0 || gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            return;
        }
        DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(gameBean.getGameId());
        if (downloadInfo != null) {
            L.b(TAG, "下载状态判断  " + downloadInfo.getState().toString());
            if (downloadInfo.getState() == DownloadState.STOPPED) {
                DownloadManager.resumeDownload2(downloadInfo);
            }
        }
    }

    /**
     * 游戏下载状态监听
     *
     * @param gameDownloadEvent
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventThread(GameDownloadEvent gameDownloadEvent) {
        // Events can still arrive after destroy has run; because listener is then null, this
        // failure call only logs.
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            return;
        }

        if (!TextUtils.equals(gameDownloadEvent.getGameId(), gameBean.getGameId())) {
            L.b(TAG, "不是当前下载的游戏,不处理" + "   当前游戏 " + gameBean.getGameId() + gameBean.getName() + "  下载的游戏id " + gameDownloadEvent.getGameId());
            return;
        }
        // If ProcessInfoManager has no process info for the game, the instance tears itself down
        // and stops reporting.
        if (ProcessInfoManager.getDefault().getAppProcessInfo(gameBean.getGameId()) == null) {
            L.d(TAG, "当前游戏进程不存在");
            destroy();
            return;
        }
        L.d(TAG, gameDownloadEvent.getGameId() + gameBean.getName() + "" + gameBean.getGameId() + gameDownloadEvent.getState() + gameDownloadEvent.getDesc());
        // Only STOPPED is acted on here; the FINISHED event this class posts itself is ignored.
        // The network listener is removed first, so a later connection change does not resume a
        // download that was deliberately interrupted.
        if (gameDownloadEvent.getState() == DownloadState.STOPPED.value()) {
            //下载中断
            BBNetWorkChange.getInstance(BBModuleManager.getContext()).unregisterPageNetWorkChangeListener(this);
            try {
                DownloadManager.stopDownload2(DownloadManager.getDownloadInfo(gameBean.getGameId()));
            } catch (DbException e) {
                L.d(TAG, e);
            }
            downloadFailed(gameDownloadEvent.getDesc(), new Exception(gameDownloadEvent.getDesc()));
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventThread(DownloadEvent state) {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            return;
        }
        // Non-game downloads and OFFLINE-mode game downloads are not tracked by this class and are
        // only logged.
        if (state.info == null
                || state.info.getType() != DownloadInfo.Type.GAME
                || state.info.getGameDownloadMode() == DownloadInfo.GameDownMode.OFFLINE) {
            L.d(TAG,"downloadinfo 异常: " + GsonUtils.toJson(state.info));
            return;
        }
        if (!TextUtils.equals(state.info.getGameId(), gameBean.getGameId())) {
            L.b(TAG, "不是当前下载的游戏,不处理" + "   当前游戏 " + gameBean.getGameId() + gameBean.getName() + "  下载的游戏id " + state.info.getGameId());
            return;
        }
        {
            L.d(TAG, state.info.getGameId() + gameBean.getName() + "" + gameBean.getGameId());
            if (ProcessInfoManager.getDefault().getAppProcessInfo(gameBean.getGameId()) == null) {
                L.d(TAG, "当前游戏进程不存在");
                destroy();
                return;
            }
            // Completion is handled before the FINISHED GameDownloadEvent is posted, so rename,
            // unzip and cleanup start before other subscribers hear of it.
            if (state.info.getState() == DownloadState.FINISHED) {
                L.d("计时:  ", "下载完成");
                downloadFinish(state);
                EventBus.getDefault().post(new GameDownloadEvent(DownloadState.FINISHED.value(), "下载完成", state.info.getGameId()));
            } else if (state.info.getState() == DownloadState.ERROR) {
                downloadFailed("游戏下载失败,原因:" + state.message, new Exception("游戏下载失败"));
            } else if (state.info.getState() == DownloadState.STARTED) {
                // A file length of 0 or less gives no progress callback, which also avoids
                // dividing by zero.
                long length = state.info.getFileLength();
                if (!hasDownloadStartState) {
                    BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, stepStr + "-下载", "");
                    hasDownloadStartState = true;
                }
                if (listener != null && length > 0) {
                    //下载阶段占总进度的0-50
                    int onetime_progress = (int) (state.info.getProgress() * 100 / length / 2);
                    L.d("计时:  ", "下载进度:" + onetime_progress);
                    listener.onProgress(onetime_progress);
                } else {
                    L.c(TAG + "获取的文件总大小为0");
                }
            } else if (state.info.getState() == DownloadState.WAITING) {
                // 当前状态为等待中 && 上一个状态为等待中 && 距离上一次更新小于200ms时不回调
                if ((lastDownloadState == DownloadState.WAITING) &&
                        (System.currentTimeMillis() - lastWatingTime < 200)) {
                    lastDownloadState = state.info.getState();
                    return;
                }
                lastWatingTime = System.currentTimeMillis();
                L.d("计时:  ", "等待中");
                L.d(TAG, "等待下载 " + gameBean.getGameId() + gameBean.getName() + "download: " + state.info.getId() + "   " + state.info.getDate());
                if (listener != null) {
                    //无数据更新,回调进度0
                    listener.onProgress(0);
                }
            } else if (state.info.getState() == DownloadState.STOPPED) {
                L.d(TAG, "下载停止 " + gameBean.getGameId() + gameBean.getName() + "  download: " + state.isSuccess() + state.info.getId() + "   " + state.info.getDate());
                // Code 1102 is reported only when the device is offline. Nothing is torn down, so
                // the network callback can resume the download when the connection returns.
                if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                    if (listener != null) {
                        listener.result(false, 1102, "网络不好,暂停下载,请检查网络情况", gameBean, false);
                    }
                }
            } else {
                L.c(TAG + "下载时的其他状态");
            }
            // Recorded for every handled state so the WAITING throttle can tell if the previous
            // event was also WAITING.
            lastDownloadState = state.info.getState();
        }
    }


    /**
     * 下载完成
     *
     * @param event
     */
    private void downloadFinish(DownloadEvent event) {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            return;
        }
        // Deletion of old versions in downloadSuccess keeps only files whose name matches the
        // current one, so the name chosen here decides which package survives.
        File downloadFile = FileUtils.getFileByPath(event.info.getFileSavePath());
        //已重命名的游戏包文件
        // Defaults the version before the rename, so the renamed file always ends in
        // "<gameId>_<version>", e.g. "123_0.0.1".
        if (TextUtils.isEmpty(gameBean.getVersion())) {
            gameBean.setVersion("0.0.1");
        }
        File gameFile = FileUtils.getFileByPath(downloadFile.getParent() + File.separator + gameBean.getGameId() + "_" + gameBean.getVersion());
        // When the saved file is missing or empty, a non-empty file already named gameId_version
        // in the same folder is accepted instead.
        if (FileUtils.isFile(downloadFile) && downloadFile.length() > 0) {
            event.info.getFileSavePath();
            // If the rename succeeds, the path reported is the one getGameDownloadPath gives for
            // this bean; if it fails, the file is used under its original name.
            boolean isSourceDownloadFile = FileUtils.rename(downloadFile, gameBean.getGameId() + "_" + gameBean.getVersion());
            if (isSourceDownloadFile) {
                downloadSuccess(BBGame.getInstance().getGameDownloadPath(gameBean));
            } else {
                downloadSuccess(downloadFile.getAbsolutePath());
            }
        } else if (FileUtils.isFile(gameFile) && gameFile.length() > 0) {
            //兜底,极端情况
            downloadSuccess(gameFile.getAbsolutePath());
        } else {
            downloadFailed("下载失败: 下载的文件大小为0", new Exception("下载失败: 下载的文件大小为0"));
        }
    }

    /**
     * 下载成功
     *
     * @param gameFilePath
     */
    private void downloadSuccess(String gameFilePath) {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            return;
        }
        // The unzip starts before the cleanup, and the cleanup runs as soon as unzipGame returns.
        unzipGame(gameBean, gameFilePath);
        File currentDownloadFile = FileUtils.getFileByPath(gameFilePath);
        // Old versions are removed from the directory that holds the given package file.
        if (FileUtils.isFile(currentDownloadFile)) {
            L.d("计时:  ", "下载完成,删除同游戏其他版本...");
            //删除同游戏不同版本
            List<File> subFiles = FileUtils.listFilesInDir(currentDownloadFile.getParent());
            for (File file : subFiles) {
                if (!FileUtils.isFile(file)
                        || TextUtils.isEmpty(file.getName())
                        || TextUtils.equals(currentDownloadFile.getName(), file.getName())) {
                    continue;
                }
                // The "_" keeps other games whose ids share a prefix. For example, with current
                // file "123_0.0.2", "123_0.0.1" is deleted but "1234_0.0.1" is kept.
                if (file.getName().startsWith(gameBean.getGameId() + "_")) {
                    //同一游戏的包
                    L.d(TAG, "删除文件: " + file.getAbsolutePath());
                    FileUtils.delete(file);
                }
            }
            L.d("计时:  ", "删除同游戏其他版本完成");
        }
    }

    /**
     * 解压游戏包
     *
     * @param gameBean
     * @param gameFilePath
     */
    private void unzipGame(SimpleGameBean gameBean, String gameFilePath) {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            return;
        }
        // With unzip off, success (code 1) is reported at once with no unzip progress, so progress
        // callbacks stop at the download half.
        if (isUnzip) {
            BBGame.getInstance().unzipGame(gameBean, gameFilePath, new IUnZipListener() {
                @Override
                public void onProgress(int progress) {
                    if (listener != null) {
                        //50-100
                        listener.onProgress(50 + progress / 2);
                    }
                }

                @Override
                public void result(boolean success, String l, String tip, Map<String, Long> fileMap, boolean isStopped) {
                    L.b(TAG, "解压: " + success + l + tip);
                    if (success) {
                        // The file map is stored on the bean and the bean is saved before the
                        // listener hears of success, so the saved info is in place by the time
                        // code 1 arrives.
                        gameBean.setFileMap(fileMap);
                        BBGame.getInstance().saveGameInfo(gameBean);
                        BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, stepStr + "-下载成功", null);
                        if (listener != null) {
                            listener.result(success, 1, tip, gameBean, isStopped);
                        }
                    } else {
                        // A stopped unzip and a failed unzip are reported with different labels,
                        // but both reach the listener as code 1004 with isStopped passed through.
                        if (isStopped) {
                            BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, stepStr + "-下载中止", "1004-包解压中止");
                        } else {
                            BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, stepStr + "-下载失败", "1004-包解压失败-" + tip);
                        }
                        if (listener != null) {
                            listener.result(success, 1004, tip, gameBean, isStopped);
                        }
                    }
                }
            });
        } else {
            BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, stepStr + "-下载成功", null);
            if (listener != null) {
                listener.result(true, 1, "下载完成,未解压", gameBean, false);
            }
        }
    }


    /**
     * 下载失败
     */
    private void downloadFailed(String msg, Exception e) {
        // Each download-stage failure reaches the listener as code 1003. With no listener, neither
        // the result nor the eventPortStart report is sent, and only the log line remains.
        L.d(TAG, msg);
        if (listener != null) {
            listener.result(false, 1003, msg, gameBean, false);
            BBGame.getInstance().eventPortStart(gameBean, startTime, System.currentTimeMillis() - startTime, stepStr + "-下载失败", "1003-包下载失败-" + msg);
        }
    }
}
