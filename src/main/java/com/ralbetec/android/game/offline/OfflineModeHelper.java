/*
 * Static helpers for offline game downloads. checkOfflineDownloadAccess does its work in an IO
 * task: it resolves the game's remote resource URL and logo, caches both per game id in
 * checkGameSimpleParams, and asks GameOfflineManager.checkDownloadAccess for a verdict. It then
 * turns that verdict, or a failure, into a localized message through IDownloadAccess.
 * assembleCheck later copies the cached URLs back onto a bean, and the class also keeps a
 * process-wide offline flag, compares stored and online versions, and picks between the offline
 * and regular game paths.
 */
package com.ralbetec.android.game.offline;

import android.text.TextUtils;
import android.util.Pair;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.offline.download.GameOfflineManager;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.jianmu.JianMuHelper;

import java.util.concurrent.ConcurrentHashMap;

public class OfflineModeHelper {

    /**
     * Process-wide offline flag, written only through setIsOfflineMode and read only through
     * isIsOfflineMode.
     */
    private static boolean isOfflineMode;

    /**
     * Keyed by game id: first is the offline resource URL and second is the logo URL.
     * checkOfflineDownloadAccess fills it in its IO task and assembleCheck reads it back.
     */
    private static ConcurrentHashMap<String, Pair<String, String>> checkGameSimpleParams = new ConcurrentHashMap<>();

    /**
     * Returns true only after checkOfflineDownloadAccess has cached an entry for this game id. In
     * that case it overwrites both URLs on the bean with the cached ones.
     */
    public static boolean assembleCheck(SimpleGameBean simpleGameBean) {
        if (simpleGameBean == null) {
            return false;
        }
        Pair<String, String> pairs = checkGameSimpleParams.get(simpleGameBean.getGameId());
        if (pairs == null) {
            return false;
        }
        simpleGameBean.setLogoUrl(pairs.second);
        simpleGameBean.setOfflineResUrl(pairs.first);
        return true;
    }

    /**
     * 1、com.ralbetec.jalnoren.android.download.state.DownloadState#FINISHED
     * 2、com.ralbetec.jalnoren.android.download.state.DownloadState#ERROR
     */
    public static boolean neccesarryToastNotice(DownloadState downloadState) {
        // Any other state, such as one still in progress, yields false.
        return DownloadState.FINISHED == downloadState || DownloadState.ERROR == downloadState;
    }

    /**
     * 是否支持离线策略
     */
    public static boolean offlineStrategySupported(final String gameId) {
        // The only requirement is a non-empty game id; nothing else is checked.
        return !TextUtils.isEmpty(gameId);
    }

    public static void checkOfflineDownloadAccess(SimpleGameBean simpleGameBean, IDownloadAccess downloadAccess) {
        // Both early returns leave the caller without any result callback.
        if (BBGame.getInstance().getGameOfflineManager() == null) {
            return;
        }

        if (downloadAccess == null) {
            return;
        }

        final SimpleGameBean gameBean = simpleGameBean;

        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<OfflineConstant.OfflineDownAccess>() {

            @Override
            public OfflineConstant.OfflineDownAccess doInBackground() throws Throwable {
                // The local game path is turned into a remote URL and written onto the caller's
                // bean, replacing any offline URL the bean already had.
                String remoteResUrl = BBGame.getInstance().getGamePath(gameBean.getGameId());
                remoteResUrl = JianMuHelper.getRemoteResourceUrl(remoteResUrl);
                gameBean.setOfflineResUrl(remoteResUrl);

                // The logo comes from the local game record only when the bean has none.
                if (TextUtils.isEmpty(gameBean.getLogoUrl())) {
                    GameBean localGameBean = BBGame.getInstance().getLocalGameBeanJust(gameBean.getGameId());
                    if (localGameBean != null && !TextUtils.isEmpty(localGameBean.getLogoUrl())) {
                        gameBean.setLogoUrl(localGameBean.getLogoUrl());
                    }
                }
                // The entry is cached before the access check runs. So assembleCheck succeeds for
                // this id even when the verdict is negative or the check throws.
                checkGameSimpleParams.put(gameBean.getGameId(), new Pair<>(gameBean.getOfflineResUrl(), gameBean.getLogoUrl()));

                return BBGame.getInstance().getGameOfflineManager().checkDownloadAccess(gameBean);
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                // Any exception from the background work is reported as an unknown error with
                // isAccess false.
                downloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_error_unknown));
            }

            @Override
            public void onSuccess(OfflineConstant.OfflineDownAccess result) {

                // Only IS_AVAILABLE reports true; every other listed verdict maps to its own
                // message with false.
                switch (result) {
                    case IS_AVAILABLE:
                        downloadAccess.result(true, BBModuleManager.getContext().getString(R.string.service_offline_download_start));
                        break;
                    case NEED_WAIT_OTHER_ONE: {
                        downloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_wait_for_one));
                    }
                    break;
                    case NEED_WAIT_OTHER_TWO:
                        downloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_wait_for_two));
                        break;
                    case UN_AVAILABLE_MEMORY:
                        downloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_memory_empty));
                        break;
                    case ERROR_NONE_URL:
                        downloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_current_unsupported));
                        break;
                    case CURRENT_NEWEST:
                        downloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_current_lasted));
                        break;
                    case DOWNLOADING:
                        downloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_current_runing));
                        break;
                    case ERROR_UNKNOWN:
                        downloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_error_unknown));
                        break;
                    case ERROR_MEMORY_ACCESS:
                        downloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_progress_open_memory_empty));
                        break;
                    case ERROR_NET_UNAVAILABLE:
                        downloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_progress_download_network_weak));
                        break;
                    // A verdict not listed here produces no callback at all.
                    default:

                        break;
                }
            }
        });
    }

    /**
     * 判断离线下载记录的版本是否与线上版本不同
     */
    public static boolean checkOfflineDownloadUpdate(SimpleGameBean onlineBean) {

        if (onlineBean == null) {
            return false;
        }

        // This lookup matches an offline record of any version or state for the game id.
        DownloadInfo checkDownloadInfo = GameOfflineManager.checkOfflineGameIdExist(onlineBean.getGameId());
        if (checkDownloadInfo == null) {
            return false;
        }

        // True only when a record exists and its version text differs, for example a record at
        // "1.2" against an online "1.3". TextUtils.equals treats two nulls as equal.
        return !TextUtils.equals(checkDownloadInfo.getGameVersion(), onlineBean.getVersion());
    }


    public static boolean isIsOfflineMode() {
        return isOfflineMode;
    }

    public static void setIsOfflineMode(boolean isOfflineMode) {
        OfflineModeHelper.isOfflineMode = isOfflineMode;
    }

    public static boolean enableOfflineDownload() {
        // Offline download counts as enabled exactly when a download handle listener is registered
        // on BBGame.
        return BBGame.getInstance().getDownloadHandleListener() != null;
    }

    public static String obtainDestPath(final String gameId, final boolean isOffline) {
        String destPath = "";

        // The offline path is used only when it is requested, the id is non-empty and that path
        // exists on disk; every other case falls back to the regular game path.
        if (isOffline && !TextUtils.isEmpty(gameId)) {
            String tempPath = BBGame.getInstance().getOfflineGamePath(gameId);
            if (FileUtils.isFileExists(tempPath)) {
                destPath = tempPath;
            } else {
                destPath = BBGame.getInstance().getGamePath(gameId);
            }
        } else {
            destPath = BBGame.getInstance().getGamePath(gameId);
        }

        return destPath;
    }


    public interface IDownloadAccess {
        void result(boolean isAccess, String info);
    }
}
