/*
 * Base of the open strategies. The public open only forwards to openInner, which each subclass
 * overrides by calling the base openInner for logging and then combining the protected steps here.
 * Those steps are checking the bean and free space, using the local unpacked copy, unzipping a
 * given package, asking the server, and downloading. Steps that fail early report through
 * IUpdateListener with the codes above. The unzip step also sends a start report with the time it
 * took, and a successful unzip saves the bean before the listener hears of it. nextStrategy is a
 * fallback link that only subclasses follow.
 */
package com.ralbetec.android.game.strategy;

import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.helper.MemoryChecker;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.SDCardUtils;

import java.util.Map;

/**
 * 小程序打开策略：决定打开前是检查线上版本、下载新包、解压本地包还是直接使用本地已解压的小程序。
 * 结果经 IUpdateListener 回调（code 1 成功，1001 包信息请求失败，1002 存储空间不足，1003 下载失败，
 * 1004 解压失败）；成功时小程序已解压并记录在本地游戏列表中。
 */
public abstract class GameStrategy {
    protected static final String TAG = "自研--GameStrategy";

    /**
     * 打开前需要的可用空间（与 MemoryChecker.checkMemoryByUser 相同）
     */
    private static final long NEED_MEMORY = 200 * 1024 * 1024;

    /**
     * Set through setOffline. UpdateFirstStrategy reads it to open an existing local copy without
     * asking the server.
     */
    protected boolean isOffline;
    /**
     * Followed by OfflineDownloadZipCheckStrategy when its unzip fails, so the open restarts in
     * another strategy.
     */
    protected GameStrategy nextStrategy;

    public void setOffline(boolean isOffline) {
        this.isOffline = isOffline;
    }

    public void setNextStrategy(GameStrategy nextStrategy) {
        this.nextStrategy = nextStrategy;
    }

    /**
     * @param zipPath 本地已有的小程序包（可为空）
     */
    public void open(String zipPath, SimpleGameBean bean, IUpdateListener updateListener, IDeleteListener deleteListener) {
        // The zipPath reaches subclasses as their checkCode parameter.
        openInner(zipPath, bean, updateListener, deleteListener);
    }

    public void openInner(String checkCode, SimpleGameBean bean, IUpdateListener updateListener, IDeleteListener deleteListener) {
        // Only logs. Subclasses call it first, so every attempt, including a fallback through
        // nextStrategy, leaves a line with the game id, or null for a missing bean.
        L.d(TAG, getClass().getSimpleName() + " 打开: " + (bean == null ? null : bean.getGameId()) + " 本地包: " + checkCode);
    }

    /**
     * 只下载（并解压）新包，不打开。
     */
    public void updateGame(boolean forceDownload, SimpleGameBean bean, IUpdateListener updateListener, IDeleteListener deleteListener) {
        // The space check comes first, so a 1002 result means no download was started.
        if (!checkMemory(bean, deleteListener)) {
            if (updateListener != null) {
                updateListener.result(false, 1002, "存储空间不足或无法访问", bean, false);
            }
            return;
        }
        downloadGame(bean, forceDownload, updateListener);
    }

    protected boolean checkMemory(SimpleGameBean bean, IDeleteListener deleteListener) {
        // Passes a null id when there is no bean, and the same byte requirement that the open path
        // uses.
        return MemoryChecker.checkMemory(bean == null ? null : bean.getGameId(), NEED_MEMORY, true, true, deleteListener);
    }

    protected String getStorageSize() {
        // The free size as a decimal string, appended to the 1002 start report so the report shows
        // what space was left.
        return String.valueOf(SDCardUtils.getSDAvailSize());
    }

    protected void downloadGame(SimpleGameBean bean, boolean forceDownload, IUpdateListener updateListener) {
        BBGame.getInstance().downloadGame(true, bean, forceDownload, updateListener);
    }

    /**
     * 解压本地包到小程序目录并记录到本地游戏列表。
     */
    protected void unzipGame(final SimpleGameBean bean, String zipPath, final IUpdateListener updateListener) {
        // Taken before the unzip starts, so the reported cost covers the whole unpack. A start at
        // 10,000 ms and a result at 12,500 ms report 2500.
        final long startTime = System.currentTimeMillis();
        BBGame.getInstance().unzipGame(bean, zipPath, new IUnZipListener() {
            @Override
            public void onProgress(int progress) {
                if (updateListener != null) {
                    updateListener.onProgress(progress);
                }
            }

            @Override
            public void result(boolean success, String checkCode, String tip, Map<String, Long> fileMap, boolean isStopped) {
                if (success) {
                    // The file map is set before saving so the saved record lists the unpacked
                    // files, and the listener is told only after the save.
                    bean.setFileMap(fileMap);
                    BBGame.getInstance().saveGameInfo(bean);
                    BBGame.getInstance().eventPortStart(bean, startTime, System.currentTimeMillis() - startTime, "解压本地包-成功", null);
                    if (updateListener != null) {
                        updateListener.result(true, 1, tip, bean, isStopped);
                    }
                } else {
                    BBGame.getInstance().eventPortStart(bean, startTime, System.currentTimeMillis() - startTime, "解压本地包-失败", "1004-包解压失败-" + tip);
                    if (updateListener != null) {
                        // The isStopped flag is passed through so the listener can tell a user
                        // stop from a broken package.
                        updateListener.result(false, 1004, tip, bean, isStopped);
                    }
                }
            }
        });
    }

    /**
     * 本地已解压的小程序（有效时）直接打开。
     */
    protected boolean openLocal(SimpleGameBean bean, IUpdateListener updateListener) {
        // Looks up the saved record by the given id and hands that saved bean, not the caller's,
        // to the listener. Returning false without calling the listener lets the caller go on to
        // another step.
        SimpleGameBean localBean = bean == null ? null : BBGame.getInstance().getLocalGameBean(bean.getGameId());
        if (localBean == null) {
            return false;
        }
        if (updateListener != null) {
            updateListener.result(true, 1, "使用本地小程序", localBean, false);
        }
        return true;
    }

    /**
     * 检查线上版本：无需更新时打开本地，需下载时下载，本地已有更新包时解压，请求失败时退回本地。
     */
    protected void checkRemoteAndOpen(final SimpleGameBean bean, final IUpdateListener updateListener, final IDeleteListener deleteListener) {
        // Code 1 means no newer version: open the local copy, or download when none exists. Code 2
        // means download. Code 3 means a package already downloaded is unzipped from BBGame's
        // download path. Any other code falls back to the caller's local copy, and only without
        // one reports 1001 with the server's message.
        BBGame.getInstance().checkUpdateRemote(bean, (code, msg, serverBean) -> {
            switch (code) {
                case 1:
                    if (!openLocal(serverBean, updateListener)) {
                        downloadGame(serverBean, false, updateListener);
                    }
                    break;
                case 2:
                    downloadGame(serverBean, false, updateListener);
                    break;
                case 3:
                    unzipGame(serverBean, BBGame.getInstance().getGameDownloadPath(serverBean), updateListener);
                    break;
                default:
                    if (!openLocal(bean, updateListener) && updateListener != null) {
                        updateListener.result(false, 1001, msg, bean, false);
                    }
                    break;
            }
        });
    }

    protected boolean checkGameBean(SimpleGameBean bean, IUpdateListener updateListener, IDeleteListener deleteListener) {
        if (bean == null || TextUtils.isEmpty(bean.getGameId())) {
            // Nothing has run yet, so the start report uses the current time with a cost of 0. The
            // bean may be null here.
            BBGame.getInstance().eventPortStart(bean, System.currentTimeMillis(), 0, "请求包信息-请求失败", "1001-请求包信息失败-游戏id为空");
            if (updateListener != null) {
                updateListener.result(false, 1001, "游戏id为空", bean, false);
            }
            return false;
        }
        if (!checkMemory(bean, deleteListener)) {
            BBGame.getInstance().eventPortStart(bean, System.currentTimeMillis(), 0, "请求包信息-请求失败", "1002-存储空间不足或无法访问-" + getStorageSize());
            if (updateListener != null) {
                updateListener.result(false, 1002, "存储空间不足或无法访问", bean, false);
            }
            return false;
        }
        return true;
    }

    protected boolean isLocalZip(String zipPath) {
        // A missing, empty or non-file path returns false, so strategies move on to the local copy
        // or the server.
        return !TextUtils.isEmpty(zipPath) && FileUtils.isFile(zipPath);
    }
}
