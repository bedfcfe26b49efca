/*
 * Decides whether an offline game package may be downloaded and manages the offline download
 * records kept by DownloadManager, alongside an in-memory map of GameOfflineThread instances.
 * checkDownloadAccess runs an ordered chain of checks (network, storage, game root, bean, download
 * module, existing record, URL, active download, free space, retry) and ends with a queue check,
 * returning the first verdict that applies. The query methods find records by the combined id from
 * GameBean.assembleOfflinGameId, either exactly with the version or by prefix, and the cleanup
 * methods remove records and offline files as they go. downloadGame and createDownloadThread reuse
 * or create a thread per id and version and cache it, and destroy tears all cached threads down.
 */
package com.ralbetec.android.game.offline.download;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.offline.IUpdateOfflineListener;
import com.ralbetec.android.game.offline.OfflineConstant;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameOfflineManager {
    private static final String TAG = "自研--" + GameOfflineManager.class.getSimpleName();


    /**
     * Keys come from cacheKey, so two versions of one game get separate threads. Entries are added
     * only through cacheDownload and removed only in destroy.
     */
    private Map<String, GameOfflineThread> gameOfflineMap;

    public GameOfflineManager() {
        gameOfflineMap = new ConcurrentHashMap<>();
    }

    /**
     * Combines game id and version through GameBean.assembleOfflinGameId, the same form
     * checkDownloadAccess uses to look up a DownloadManager record.
     */
    private String cacheKey(SimpleGameBean simpleGameBean) {
        return GameBean.assembleOfflinGameId(simpleGameBean.getGameId(), simpleGameBean.getVersion());
    }

    /**
     * 最终结果；
     * 1、符合条件；
     * 2、其他的则说明不允许操作，抛出 OfflineDownAccess 对应的错误；
     */
    public OfflineConstant.OfflineDownAccess checkDownloadAccess(SimpleGameBean simpleGameBean) {
        //1、检查网络
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            return OfflineConstant.OfflineDownAccess.ERROR_NET_UNAVAILABLE;
        }
        //2、外部存储器是否正常工作
        if (!SDCardUtils.isSDCardEnable()) {
            return OfflineConstant.OfflineDownAccess.ERROR_MEMORY_ACCESS;
        }
        //3、游戏根目录是否可用
        if (FileUtils.getFileByPath(BBGame.getInstance().getGameRoot()) == null) {
            return OfflineConstant.OfflineDownAccess.ERROR_MEMORY_ACCESS;
        }

        if (simpleGameBean == null || TextUtils.isEmpty(simpleGameBean.getGameId())) {
            return OfflineConstant.OfflineDownAccess.ERROR_UNKNOWN;
        }

        if (BBModuleManager.getModule("download") == null) {
            return OfflineConstant.OfflineDownAccess.ERROR_UNKNOWN;
        }

        //4、判断当前要下载的内容是否已经下载，并且完成下载
        String gameIdNew = GameBean.assembleOfflinGameId(simpleGameBean.getGameId(), simpleGameBean.getVersion());
        DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(gameIdNew);

        if (downloadInfo != null) {
            DownloadState downloadState = downloadInfo.getState();
            // A finished record for this exact version is checked before the URL, so
            // CURRENT_NEWEST is returned even when the bean has no offline URL.
            if (downloadState == DownloadState.FINISHED) {
                return OfflineConstant.OfflineDownAccess.CURRENT_NEWEST;
            }
        }

        if (TextUtils.isEmpty(simpleGameBean.getOfflineResUrl())) {
            return OfflineConstant.OfflineDownAccess.ERROR_NONE_URL;
        }

        // DOWNLOADING needs both a record and an active download for the same id.
        if (downloadInfo != null && DownloadManager.isDownloading(gameIdNew)) {
            return OfflineConstant.OfflineDownAccess.DOWNLOADING;
        }

        //5、存储空间不足 200M
        if ((SDCardUtils.getSDAvailSize() / 1024 / 1024) <= 200) {
            return OfflineConstant.OfflineDownAccess.UN_AVAILABLE_MEMORY;
        }

        //6、之前的下载出错或已停止，允许重新下载
        if (downloadInfo != null && (downloadInfo.getState().equals(DownloadState.ERROR) || downloadInfo.getState().equals(DownloadState.STOPPED))) {
            return OfflineConstant.OfflineDownAccess.IS_AVAILABLE;
        }
        //7、前面排队的数量超过1、2个（根据剩余存储空间的大小）
        OfflineConstant.OfflineDownAccess access = checkDownloadAccessPre();

        return access;
    }

    /**
     * Counts GAME records that are neither in CACHE mode nor finished, including any such record
     * of the requested game itself. It then applies a queue limit that depends on free space.
     */
    private OfflineConstant.OfflineDownAccess checkDownloadAccessPre() {
        List<DownloadInfo> preDownloadList = DownloadManager.getDownloadInfoListByType(DownloadInfo.Type.GAME);

        int preCount = 0;

        if (preDownloadList != null && !preDownloadList.isEmpty()) {
            for (DownloadInfo downloadInfo : preDownloadList) {
                if (downloadInfo.getGameDownloadMode() == DownloadInfo.GameDownMode.CACHE) {
                    continue;
                }

                if (downloadInfo.getState() == DownloadState.FINISHED) {
                    continue;
                }

                preCount++;
            }
        }

        long sdAvailSize = SDCardUtils.getSDAvailSize() / 1024 / 1024;

        // Above 1024 after the same two divisions, one other pending download is tolerated and two
        // block; otherwise a single pending one blocks. For example, 800 free with one pending
        // gives NEED_WAIT_OTHER_ONE, while 2048 free with one pending gives IS_AVAILABLE.
        if (sdAvailSize > 1024L) {
            if (preCount >= 2) {
                return OfflineConstant.OfflineDownAccess.NEED_WAIT_OTHER_TWO;
            }
        } else {
            if (preCount >= 1) {
                return OfflineConstant.OfflineDownAccess.NEED_WAIT_OTHER_ONE;
            }
        }

        return OfflineConstant.OfflineDownAccess.IS_AVAILABLE;
    }


    /**
     * Returns the saved file path of the first finished OFFLINE record that carries the game's
     * offline prefix (so any version matches) and whose file still exists. It returns null when
     * check is false, the bean or id is missing, the download module is absent, or nothing
     * matches.
     */
    public String checkOfflineDownZipValidate(SimpleGameBean simpleGameBean, Boolean check) {
        String path = null;
        if (!check) {
            return path;
        }

        if (simpleGameBean == null || TextUtils.isEmpty(simpleGameBean.getGameId())) {
            return path;
        }

        if (BBModuleManager.getModule("download") == null) {
            return path;
        }

        List<DownloadInfo> downloadInfos = DownloadManager.getDownloadInfoListByType(DownloadInfo.Type.GAME);

        if (downloadInfos != null && !downloadInfos.isEmpty()) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo.getGameDownloadMode() != DownloadInfo.GameDownMode.OFFLINE) {
                    continue;
                }

                if (!downloadInfo.getGameId().startsWith(GameBean.assembleOfflinGameId(simpleGameBean.getGameId()))) {
                    continue;
                }

                if (downloadInfo.getState() != DownloadState.FINISHED) {
                    continue;
                }

                File file = FileUtils.getFileByPath(downloadInfo.getFileSavePath());
                if (file.exists()) {
                    path = downloadInfo.getFileSavePath();
                    break;
                }
            }
        }
        return path;
    }

    /**
     * 判断当前数据库中 是否 存在 该游戏的离线下载记录
     */
    public static DownloadInfo checkOfflineGameIdExist(final String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }

        List<DownloadInfo> downloadInfos = DownloadManager.getDownloadInfoListByType(DownloadInfo.Type.GAME);

        if (downloadInfos != null && !downloadInfos.isEmpty()) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo.getGameDownloadMode() != DownloadInfo.GameDownMode.OFFLINE) {
                    continue;
                }
                if (downloadInfo.getGameId().startsWith(GameBean.assembleOfflinGameId(gameId))) {
                    return downloadInfo;
                }
            }
        }

        return null;
    }


    /**
     * 判断当前数据中是否已经 有了 该版本已完成的离线下载记录
     */
    public DownloadInfo checkOfflineGameIdExist(final String gameId, final String version) {
        String destGameId = GameBean.assembleOfflinGameId(gameId, version);
        DownloadInfo downloadInfo = DownloadManager.getDownloadInfo(destGameId);

        if (downloadInfo == null) {
            return null;
        }

        if (downloadInfo.getGameDownloadMode() != DownloadInfo.GameDownMode.OFFLINE) {
            return null;
        }

        if (downloadInfo.getState() != DownloadState.FINISHED) {
            return null;
        }

        return downloadInfo;
    }

    /**
     * 检查离线游戏下载记录是否真实有效：
     * <p>
     * 1、游戏目录不存在，则移除下载记录并删除离线工程内容；
     * 2、本地游戏信息存在；
     * 3、版本与本地一致，或离线工程内容存在；否则移除下载记录；
     */
    public boolean checkOfflineGameDownloadInfoExist(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }

        if (downloadInfo.getType() != DownloadInfo.Type.GAME) {
            return false;
        }

        if (downloadInfo.getGameDownloadMode() == DownloadInfo.GameDownMode.CACHE) {
            return false;
        }

        // Recovers the plain game id from the record's combined id; an empty result ends the check
        // with false.
        String gameid = GameBean.obtainGameIdByDownloadId(downloadInfo.getGameId());

        if (TextUtils.isEmpty(gameid)) {
            return false;
        }

        File file = FileUtils.getFileByPath(BBGame.getInstance().getGamePath(gameid));
        if (!FileUtils.isDir(file)) {
            DownloadManager.removeDownload2(downloadInfo);
            File fileOffline = FileUtils.getFileByPath(BBGame.getInstance().getOfflineGamePath(gameid));
            if (FileUtils.isFileExists(fileOffline)) {
                FileUtils.delete(fileOffline);
            }
            return false;
        }

        GameBean gameBean = BBGame.getInstance().getLocalGameBeanJust(gameid);

        if (gameBean == null) {
            return false;
        }

        if (!downloadInfo.getGameVersion().equals(gameBean.getVersion())) {
            File fileOffline = FileUtils.getFileByPath(BBGame.getInstance().getOfflineGamePath(gameid));
            if (!FileUtils.isFileExists(fileOffline)) {
                DownloadManager.removeDownload2(downloadInfo);
                return false;
            }
        }
        return true;
    }

    /**
     * 清除 离线游戏下载记录；
     *
     * @param needFilter 是否保留已完成的下载记录；
     *                   1、true 则只清理未完成的下载记录；
     *                   2、false 则清理全部离线下载记录；
     */
    public void cleanOfflineGameDownloadInfo(boolean needFilter) {
        List<DownloadInfo> downloadInfos = DownloadManager.getDownloadInfoListByType(DownloadInfo.Type.GAME);

        if (downloadInfos != null && !downloadInfos.isEmpty()) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (downloadInfo.getGameDownloadMode() == DownloadInfo.GameDownMode.CACHE) {
                    continue;
                }

                if (needFilter) {
                    if (downloadInfo.getState() == DownloadState.FINISHED) {
                        continue;
                    } else {
                        DownloadManager.removeDownload2(downloadInfo);
                    }
                } else {
                    DownloadManager.removeDownload2(downloadInfo);
                }

            }
        }
    }

    /**
     * 创建 下载线程即 记录数据在内存中的状态；
     */
    public void createDownloadThread(DownloadInfo info) {
        if (info == null) {
            return;
        }
        String gameid = GameBean.obtainGameIdByDownloadId(info.getGameId());

        SimpleGameBean simpleGameBean = new SimpleGameBean(gameid, info.getDownloadUrl(), info.getGameVersion());
        simpleGameBean.setDownloadMode(1);
        simpleGameBean.setGameName(info.getGameName());

        GameOfflineThread offlineThread;

        // For a missing key, get returns null and a new thread is made. Reuse happens only when
        // the record's version rebuilds the same cacheKey.
        if (gameOfflineMap.isEmpty() || gameOfflineMap.get(cacheKey(simpleGameBean)) == null) {
            offlineThread = new GameOfflineThread();
        } else {
            offlineThread = gameOfflineMap.get(cacheKey(simpleGameBean));
            if (offlineThread == null) {
                offlineThread = new GameOfflineThread();
            }
        }

        offlineThread.setGameBean(simpleGameBean);

        cacheDownload(offlineThread, simpleGameBean);
    }

    private void cacheDownload(GameOfflineThread offlineThread, SimpleGameBean simpleGameBean) {
        // Putting under an existing key replaces that entry with the given thread.
        gameOfflineMap.put(cacheKey(simpleGameBean), offlineThread);
    }

    public void downloadGame(final SimpleGameBean simpleGameBean, boolean isEnforce, IUpdateOfflineListener offlineListener) {
        // Changes the caller's bean so its mode is 1 before it is keyed and handed to the thread.
        simpleGameBean.setDownloadMode(1);
        GameOfflineThread offlineThread;

        if (gameOfflineMap.isEmpty() || gameOfflineMap.get(cacheKey(simpleGameBean)) == null) {
            offlineThread = new GameOfflineThread();
        } else {
            offlineThread = gameOfflineMap.get(cacheKey(simpleGameBean));
            if (offlineThread == null) {
                offlineThread = new GameOfflineThread();
            }
        }
        // The download starts before the thread is cached, so an exception thrown here leaves no
        // entry for this key.
        offlineThread.downloadGame(simpleGameBean, isEnforce, offlineListener);

        cacheDownload(offlineThread, simpleGameBean);
    }

    public void resumeOfflineGameDownloadInfo(final DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // The thread is registered for the record before DownloadManager resumes it. Any exception
        // is printed and swallowed, so the caller is told nothing.
        try {
            createDownloadThread(downloadInfo);
            DownloadManager.resumeDownload2(downloadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopOfflineGameDownloadInfo(final DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // Same order as resume: register a thread, then stop the record; failures are only
        // printed.
        try {
            createDownloadThread(downloadInfo);
            DownloadManager.stopDownload2(downloadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteOfflineGameDownloadInfos(final List<DownloadInfo> downloadInfos) {
        if (downloadInfos == null || downloadInfos.isEmpty()) {
            return;
        }

        List<String> destroyGameIds = new ArrayList<>();

        // Game files are deleted only for records that are finished and whose saved file no longer
        // exists: their offline copy is deleted, their game id is collected and the record is
        // removed. Every other record only loses its DownloadManager entry.
        for (DownloadInfo info : downloadInfos) {
            File file = FileUtils.getFileByPath(info.getFileSavePath());
            if (info.getState() != DownloadState.FINISHED || file == null || file.exists()) {
                DownloadManager.removeDownload2(info);
                continue;
            }

            String originGameId = GameBean.obtainGameIdByDownloadId(info.getGameId());
            File offlineFile = FileUtils.getFileByPath(BBGame.getInstance().getOfflineGamePath(originGameId));
            if (FileUtils.isFileExists(offlineFile)) {
                FileUtils.delete(offlineFile);
            }

            destroyGameIds.add(originGameId);

            DownloadManager.removeDownload2(info);
        }

        // With nothing collected, the asynchronous game deletion is skipped.
        if (destroyGameIds.isEmpty()) {
            return;
        }

        BBGame.getInstance().deleteGameAsync(destroyGameIds, null);
    }

    /**
     * Destroys every cached thread and removes its entry through the iterator, which
     * ConcurrentHashMap allows during iteration, so the map is empty for later downloads.
     */
    public void destroy() {
        if (!gameOfflineMap.isEmpty()) {
            Iterator<Map.Entry<String, GameOfflineThread>> iterator = gameOfflineMap.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Map.Entry<String, GameOfflineThread> entry = iterator.next();
                    if (entry != null && entry.getValue() != null) {
                        entry.getValue().destroy();
                        iterator.remove();
                    }
                }
            }
        }
    }
}
