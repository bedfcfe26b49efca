/*
 * Manages APK, audio and game downloads by building DownloadInfo entries, starting each as an
 * xUtils HTTP GET on a PriorityExecutor for its kind, and recording it in the presenter's per-type
 * lists, in allInfos and in the database. The public create methods build an entry and pass it to
 * deleteDownloadInfo, which sends it by type to an add method; the add method calls a start
 * method, which stores the request's callback in callbacks so the stop and error paths can cancel
 * it later. State changes are posted as DownloadEvent on the default EventBus, and list sizes are
 * reported through presenter.notifyCountChanged. When DownloadManager.isLegacyDownloadMode() is
 * true, several writes run on a new thread; otherwise they run synchronously and DbException can
 * reach the caller. Bulk methods call one another in fixed sequences, and that order decides which
 * kinds are stopped, removed or persisted.
 */
package com.ralbetec.jalnoren.android.download.service;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.callback.DownloadCallback;
import com.ralbetec.jalnoren.android.download.callback.ManagerCallBack;
import com.ralbetec.jalnoren.android.download.event.DownloadEvent;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadCommonService;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.android.download.util.DownloadUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DownloadCommonServiceNative implements IDownloadCommonService {
    /**
     * Upper bound used only by clearDownloadCache: once gameInfos holds more entries than this,
     * entries are evicted from the front of the list (smallest getDate after sorting) until
     * exactly 4 remain, so 6 entries lose 2.
     */
    private static int maxGameCount = 4;
    /**
     * One pool per kind, sized from config in the constructor; audio uses the video thread count,
     * and startGameDownload picks the offline or cache game pool by the entry's download mode.
     */
    private Executor audioExecutor, gameCacheExecutor, apkExecutor, gameOfflineExecutor;
    /**
     * Maps each entry to the callback of the last request started for it; the start methods
     * overwrite it, and the stop, interrupt and error methods look it up to cancel the running
     * request. Lookup depends on DownloadInfo equality, and entries are never removed from the map
     * here.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbacks = new ConcurrentHashMap<>(6);
    private DownloadServicePresenter presenter;
    private DownloadConfig config;
    private DbManager dbManager;

    /**
     * Reads config and dbManager from the presenter once and builds the four executors here, so
     * every request of a kind shares one pool for the life of this object.
     */
    public DownloadCommonServiceNative(DownloadServicePresenter presenter) {
        this.presenter = presenter;
        this.config = presenter.getConfig();
        dbManager = presenter.getDbManager();
        apkExecutor = new PriorityExecutor(config.getApkMaxThread(), true);
        audioExecutor = new PriorityExecutor(config.getVideoMaxThread(), true);
        gameCacheExecutor = new PriorityExecutor(config.getGameMaxThread(), true);
        gameOfflineExecutor = new PriorityExecutor(config.getGameOfflineMaxThread(), true);
    }

    @Override
    public boolean addAudioDownload(String iconPath, String packageName, String url, String appName, String page, String targetPath) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        DownloadInfo downloadInfo = presenter.findApkByPackageName(packageName);
        if (downloadInfo != null) {
            switch (downloadInfo.getState()) {
                case ERROR:
                case STOPPED:
                    resumeDownload(downloadInfo);
                    break;
                default:
                    break;
            }
            return false;
        }
        // Any file already at the target path is removed before the new entry is created, so no
        // leftover file from an earlier download sits where this one will be written.
        String savePath = DownloadUtil.getApkFilePath(config.getApkPath(), packageName);
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }

        // Auto-rename is off so the file lands exactly at savePath, which the removal code later
        // deletes by that path; auto-resume lets the HTTP layer continue a partial file.
        downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.APK);
        downloadInfo.setAppName(appName);
        downloadInfo.setFileName(packageName);
        downloadInfo.setFileSavePath(savePath);
        downloadInfo.setIconPath(iconPath);
        downloadInfo.setPackageName(packageName);
        downloadInfo.setPage(page);
        downloadInfo.setDownloadType("native");
        // The add call starts the request before saving in non-legacy mode, so a DbException makes
        // this return false even though the download may already be running and listed.
        try {
            deleteDownloadInfo(downloadInfo);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public boolean addAlbumDownload(DownloadAlbumBean downloadAlbumBean, String audioId, String audioName, String audioIcon, int sourceType, String sourceUrl, String videoLength, int audioHeadDuration, String secondName, String url, String key, String policyId, long albumId, String albumName, String language) {
        if (url == null) {
            return false;
        }
        // Null or empty language becomes "" so the lookup, the save path and the stored language
        // all use the same key.
        language = TextUtils.isEmpty(language) ? "" : language;
        DownloadInfo downloadInfo = presenter.getDownloadInfoByAudioId(audioId, language);
        if (downloadInfo != null) {
            switch (downloadInfo.getState()) {
                case STOPPED:
                case ERROR:
                    resumeDownload(downloadInfo);
                    break;
                default:
                    break;
            }
            return false;
        }
        // The path depends on audioId, url and language, so the same audio in two languages gets
        // two separate files.
        String savePath = DownloadUtil.getAudioFilePath(config.getAudioPath(), audioId, url, language);
        L.d("test", "addAudioDownloadTask=" + savePath);
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
        downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.AUDIO);
        downloadInfo.setFileName(audioName);
        downloadInfo.setFileSavePath(savePath);
        downloadInfo.setAudioName(audioName);
        downloadInfo.setAudioId(audioId);
        downloadInfo.setAudioPlayLength(videoLength);
        downloadInfo.setAudioHeadDuration(audioHeadDuration);
        downloadInfo.setAudioRateKey(key);
        downloadInfo.setAudioAlbumId(albumId);
        downloadInfo.setAudioAlbumName(albumName);
        downloadInfo.setAudioPolicyId(policyId);
        downloadInfo.setAudioContentUrl(sourceUrl);
        downloadInfo.setIconPath(audioIcon);
        downloadInfo.setAudioSecondName(secondName);
        // Cleared so refreshDownloadList does not auto-resume this entry; only saveDownloadInfo
        // sets the flag.
        downloadInfo.setNeedResumeDown(false);
        downloadInfo.setAudioUrlSourceType(sourceType);
        downloadInfo.setDownloadType("native");
        downloadInfo.setAlbumType(downloadAlbumBean.getAlbumType());
        downloadInfo.setAlbumId(downloadAlbumBean.getAlbumId());
        downloadInfo.setAlbumName(downloadAlbumBean.getAlbumName());
        downloadInfo.setAlbumImage(downloadAlbumBean.getAlbumImage());
        downloadInfo.setAlbumDescribe(downloadAlbumBean.getAlbumDescribe());
        downloadInfo.setAlbumSource(downloadAlbumBean.getAlbumSource());
        downloadInfo.setAlbumPriceInfo(downloadAlbumBean.getAlbumPriceInfo());
        downloadInfo.setAlbumSubTitle(downloadAlbumBean.getAlbumSubTitle());
        downloadInfo.setLanguage(language);
        try {
            deleteDownloadInfo(downloadInfo);
            return true;
        } catch (DbException e) {
            return false;
        }
    }

    /**
     * 添加游戏下载
     */
    private void addGameDownload(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        startGameDownload(downloadInfo);
        presenter.gameInfos.add(downloadInfo);
        presenter.allInfos.add(downloadInfo);
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));
        dbManager.save(downloadInfo);
        presenter.notifyCountChanged(DownloadInfo.Type.GAME);
    }

    /**
     * 开始游戏下载
     *
     * @param downloadInfo
     */
    private void startGameDownload(DownloadInfo downloadInfo) {
        Executor executor;
        if (downloadInfo.getGameDownloadMode() == DownloadInfo.GameDownMode.OFFLINE)
            executor = gameOfflineExecutor;
        else
            executor = gameCacheExecutor;
        DownloadCallback newDownloadCallback = new ManagerCallBack(downloadInfo);
        RequestParams params = new RequestParams(downloadInfo.getDownloadUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setMaxRetryCount(3);
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setExecutor(executor);
        params.setCancelFast(true);
        // The cancelable handle is given to the callback and the callback is stored in callbacks,
        // which is how stopDownload and errorAllDownload later reach this request.
        Callback.Cancelable cancelable = x.http().get(params, newDownloadCallback);
        newDownloadCallback.setCancelable(cancelable);
        downloadInfo.setState(DownloadState.WAITING);
        callbacks.put(downloadInfo, newDownloadCallback);
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));
    }

    /**
     * 判断是否可以恢复
     *
     * @param downloadInfo
     * @return
     */
    private boolean needsResume(DownloadInfo downloadInfo) {
        return downloadInfo.isNeedResumeDown();
    }

    /**
     * 移除游戏下载
     *
     * @param gameId
     */
    @Override
    public void removeGameDownload(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        for (DownloadInfo downloadInfo : presenter.gameInfos) {
            if (gameId.equals(downloadInfo.getGameId())) {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除下载
     *
     * @param downloadInfo
     * @param list
     * @param isDeleteFile //是否删除文件
     */
    private void removeDownloadInfo(DownloadInfo downloadInfo, List list, boolean isDeleteFile) {
        // Captured before stopping because the next block overwrites the state with STOPPED; it
        // decides whether the state is set back to FINISHED and removeAlbumFileInfo is called at
        // the end.
        boolean delFinishedFile = false;
        if (downloadInfo != null && DownloadState.FINISHED == downloadInfo.getState())//电台专辑下载完成删除专辑
            delFinishedFile = true;
        try {
            Log.i("DownloadNet", "DownloadVideoNative removeDownload 111 ");
            // Active entries go through stopDownload, which cancels and persists. Any other state
            // is only set to STOPPED and announced with success true, without a database write.
            if (downloadInfo.getState() == DownloadState.WAITING || downloadInfo.getState() == DownloadState.STARTED)
                stopDownload(downloadInfo);
            else {
                downloadInfo.setState(DownloadState.STOPPED);
                EventBus.getDefault().post(new DownloadEvent(downloadInfo).setSuccess(true));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // If the entry is not in the given list, only its state changes and nothing is deleted.
        if (list.contains(downloadInfo)) {
            try {
                downloadInfo.setRemoved(true);
                dbManager.delete(downloadInfo);//实际是修改remove状态
                list.remove(downloadInfo);
                presenter.allInfos.remove(downloadInfo);
                if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {//下载完成
                    if (isDeleteFile) {//需要删除文件
                        FileUtils.delete(downloadInfo.getFileSavePath());//删除整个下载文件
                    }
                } else {
                    FileUtils.delete(downloadInfo.getFileSavePath()+".tmp");//没有下载完成，删除下载文件缓存
                }
                if (downloadInfo.getType() == DownloadInfo.Type.GAME) {//游戏文件删除
                    if (FileUtils.isFileExists(downloadInfo.getGameExtractPath())) {//下载完成
                        if (isDeleteFile) {//需要删除文件
                            FileUtils.delete(downloadInfo.getGameExtractPath());//删除解压缩文件
                        }
                    } else {
                        FileUtils.delete(downloadInfo.getGameExtractPath()+".tmp");//没有下载完成，删除下载文件缓存
                    }
                }
                presenter.notifyCountChanged(downloadInfo.getType());
                if (delFinishedFile) {//电台专辑下载完成删除专辑情况
                    downloadInfo.setState(DownloadState.FINISHED);
                    presenter.removeAlbumFileInfo(downloadInfo);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 恢复电台的下载
     *
     * @param downloadInfo
     */
    private void resumeAudio(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() == DownloadState.FINISHED) {
        } else {
            startAudioDownload(downloadInfo);
        }
    }

    /**
     * 恢复apk下载
     *
     * @param downloadInfo
     */
    private void resumeApk(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() == DownloadState.FINISHED) {
        } else {
            startApkDownload(downloadInfo);
        }
    }

    /**
     * 恢复游戏下载
     *
     * @param downloadInfo
     */
    private void resumeGame(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() == DownloadState.FINISHED) {
        } else {
            startGameDownload(downloadInfo);
        }
    }


    /**
     * 将数据库操作全部放在子线程下
     */
    private void saveAsync(final Object object) {
        Observable.just(object)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .map(new Function<Object, Object>() {

                    @Override
                    public Object apply(Object obj) throws DbException {
                        dbManager.save(obj);
                        return true;
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 将数据库操作全部放在子线程下
     */
    private void updateAsync(final Object object) {
        Observable.just(object)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .map(new Function<Object, Object>() {

                    @Override
                    public Object apply(Object obj) throws DbException {
                        dbManager.saveOrUpdate(obj);
                        return true;
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 添加电台下载
     */
    private void addAudioDownload(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }

        if (DownloadManager.isLegacyDownloadMode()) {
            presenter.audioInfos.add(downloadInfo);
            presenter.allInfos.add(downloadInfo);
            saveAsync(downloadInfo);
            startAudioDownload(downloadInfo);
            presenter.notifyCountChanged(DownloadInfo.Type.AUDIO);
        } else {
            startAudioDownload(downloadInfo);
            presenter.audioInfos.add(downloadInfo);
            presenter.allInfos.add(downloadInfo);
            EventBus.getDefault().post(new DownloadEvent(downloadInfo));
            dbManager.save(downloadInfo);
            presenter.notifyCountChanged(DownloadInfo.Type.AUDIO);
        }
    }


    /**
     * 添加apk下载
     */
    private void addApkDownload(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) {
            return;
        }
        if (DownloadManager.isLegacyDownloadMode()) {
            presenter.apkInfos.add(downloadInfo);
            presenter.allInfos.add(downloadInfo);
            saveAsync(downloadInfo);
            startApkDownload(downloadInfo);
            presenter.notifyCountChanged(DownloadInfo.Type.APK);
        } else {
            startApkDownload(downloadInfo);
            presenter.apkInfos.add(downloadInfo);
            presenter.allInfos.add(downloadInfo);
            EventBus.getDefault().post(new DownloadEvent(downloadInfo));
            dbManager.save(downloadInfo);
            presenter.notifyCountChanged(DownloadInfo.Type.APK);
        }
    }

    /**
     * 按类型添加下载
     */
    @Override
    public void deleteDownloadInfo(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo.getType() == DownloadInfo.Type.APK) {
            addApkDownload(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.Type.AUDIO) {
            addAudioDownload(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.Type.GAME) {
            addGameDownload(downloadInfo);
        }
    }

    /**
     * 判断游戏是否已下载完成
     *
     * @param audioId
     * @return
     */
    @Override
    public boolean isAudioDownloaded(String audioId) {
        if (TextUtils.isEmpty(audioId)) {
            return false;
        }

        for (DownloadInfo downloadInfo : presenter.gameInfos) {
            if (audioId.equals(downloadInfo.getGameId()) && downloadInfo.getState() == DownloadState.FINISHED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearAllDownloads() {
        for (DownloadInfo downloadInfo : presenter.audioInfos) {
            resumeDownload(downloadInfo);
        }
    }

    @Override
    public void releaseDownloadResources() {
        List<DownloadInfo> cacheList = new ArrayList<>(presenter.audioInfos);
        for (DownloadInfo downloadInfo : cacheList) {
            if (downloadInfo.getState() != DownloadState.FINISHED && downloadInfo.getState() != DownloadState.ERROR) {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断apk状态是否是完成
     *
     * @param appPackage
     * @return
     */
    @Override
    public boolean hasDownloadTask(String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return false;
        }
        for (DownloadInfo downloadInfo : presenter.apkInfos) {
            if (appPackage.equals(downloadInfo.getPackageName()) && downloadInfo.getState() == DownloadState.FINISHED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void refreshDownloadList() {
        List<DownloadInfo> cacheList = new ArrayList<>(presenter.audioInfos);
        for (DownloadInfo downloadInfo : cacheList) {
            if (needsResume(downloadInfo)) {
                resumeDownload(downloadInfo);
                try {
                    if (DownloadManager.isLegacyDownloadMode()) {
                        updateAsync(downloadInfo);
                    } else {
                        dbManager.saveOrUpdate(downloadInfo);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断这个游戏是否在下载
     *
     * @param gameId
     * @return
     */
    @Override
    public boolean isVideoDownloading(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }

        for (DownloadInfo downloadInfo : presenter.gameInfos) {
            if (gameId.equals(downloadInfo.getGameId())
                    && (downloadInfo.getState() == DownloadState.STARTED
                    || downloadInfo.getState() == DownloadState.WAITING)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void clearDownloadCache() {
        Log.d("test", presenter.gameInfos.size() + " " + maxGameCount);
        if (presenter.gameInfos.size() > maxGameCount) {
            Collections.sort(presenter.gameInfos, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    return ((DownloadInfo) o1).getDate() > ((DownloadInfo) o2).getDate() ? 1 : -1;
                }
            });
            while (presenter.gameInfos.size() > maxGameCount) {
                DownloadInfo downloadInfo = presenter.gameInfos.get(0);
                try {
                    // The removed flag is set before stopDownload, so when stopDownload persists
                    // an active entry the stored row already carries it.
                    downloadInfo.setRemoved(true);
                    stopDownload(downloadInfo);
                    dbManager.delete(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                presenter.allInfos.remove(downloadInfo);
                presenter.gameInfos.remove(0);
                // If the completed zip exists it is deleted, otherwise only its .tmp partial; the
                // extract path is handled the same way below.
                if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {//下载完成
                    FileUtils.delete(downloadInfo.getFileSavePath());//删除整个下载文件
                } else {
                    FileUtils.delete(downloadInfo.getFileSavePath()+".tmp");//没有下载完成，删除下载文件缓存
                }
                if (FileUtils.isFileExists(downloadInfo.getGameExtractPath())) {//下载完成
                    FileUtils.delete(downloadInfo.getGameExtractPath());//删除解压缩文件
                } else {
                    FileUtils.delete(downloadInfo.getGameExtractPath()+".tmp");//没有下载完成，删除下载文件缓存
                }
                // The extract path is checked again with File after the FileUtils step and deleted
                // if it still exists.
                File decFile = new File(downloadInfo.getGameExtractPath());
                if (decFile.exists()) {
                    decFile.delete();
                }
            }
            presenter.notifyCountChanged(DownloadInfo.Type.GAME);
        }
    }

    /**
     * 取消某个app下载
     *
     * @param appInfo
     */
    @Override
    public void removeAudioDownload(String appInfo) {
        if (TextUtils.isEmpty(appInfo)) {
            return;
        }

        for (DownloadInfo downloadInfo : presenter.apkInfos) {
            if (appInfo.equals(downloadInfo.getPackageName())) {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 停止所有未完成的apk下载
     */
    @Override
    public void startAllDownloads() {
        for (DownloadInfo downloadInfo : presenter.apkInfos) {
            if (downloadInfo.getState() != DownloadState.FINISHED) {
                try {
                    stopDownload(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            if (DownloadManager.isLegacyDownloadMode()) {
                updateAsync(presenter.apkInfos);
            } else {
                dbManager.saveOrUpdate(presenter.apkInfos);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取正在下载和准备下载的apk个数
     *
     * @return
     */
    @Override
    public int getDownloadingCount() {
        int count = 0;
        for (DownloadInfo downloadInfo : presenter.apkInfos) {
            if (downloadInfo.getState() == DownloadState.STARTED
                    || downloadInfo.getState() == DownloadState.WAITING) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void pauseAllVideos() {
        startAllDownloads();
        releaseDownloadResources();
        cancelAllDownloads();
    }

    @Override
    public void errorAllDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            Log.i("DownloadNet", "DownloadVideoNative errorAllDownload ");
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative errorAllDownload start");
                Callback.Cancelable cancelable = (Callback.Cancelable) callbacks.get(downloadInfo);
                if (cancelable != null) {
                    cancelable.cancel();
                }
                downloadInfo.setState(DownloadState.ERROR);
                try {
                    if (DownloadManager.isLegacyDownloadMode()) {
                        updateAsync(downloadInfo);
                    } else {
                        dbManager.saveOrUpdate(downloadInfo);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setDownloadPaused(DownloadInfo downloadInfo, boolean isDeleteFile) {
        if (downloadInfo != null) {
            Log.i("DownloadNet", "DownloaoadVideoNative removeDownload");
            if (downloadInfo.getType() == DownloadInfo.Type.APK) {
                removeDownloadInfo(downloadInfo, presenter.apkInfos, isDeleteFile);
            } else if (downloadInfo.getType() == DownloadInfo.Type.AUDIO) {
                removeDownloadInfo(downloadInfo, presenter.audioInfos, isDeleteFile);
            } else if (downloadInfo.getType() == DownloadInfo.Type.GAME) {
                removeDownloadInfo(downloadInfo, presenter.gameInfos, isDeleteFile);
            }
        }
    }

    @Override
    public void startAllVideos() {
        for (DownloadInfo downloadInfo : presenter.apkInfos) {
            if (downloadInfo.getState() != DownloadState.STARTED) {
                if (downloadInfo.getState() != DownloadState.WAITING && downloadInfo.getState() != DownloadState.FINISHED
                        && !TextUtils.isEmpty(downloadInfo.getDownloadUrl())) {
                    downloadInfo.setState(DownloadState.WAITING);
                    resumeDownload(downloadInfo);
                }
            }
        }
    }

    /**
     * 恢复所有未在下载中的游戏下载
     */
    @Override
    public void startAllGameDownloads() {
        for (DownloadInfo downloadInfo : presenter.gameInfos) {
            if (downloadInfo.getState() != DownloadState.STARTED) {
                if (downloadInfo.getState() != DownloadState.WAITING && downloadInfo.getState() != DownloadState.FINISHED) {
                    downloadInfo.setState(DownloadState.WAITING);
                    resumeDownload(downloadInfo);
                }
            }
        }
    }

    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo != null) {
            Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt ");
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt start");
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(true);
                Callback.Cancelable cancelable = (Callback.Cancelable) callbacks.get(downloadInfo);
                if (cancelable != null) {
                    cancelable.cancel();
                }
                if (DownloadManager.isLegacyDownloadMode()) {
                    updateAsync(downloadInfo);
                } else {
                    dbManager.saveOrUpdate(downloadInfo);
                }
            }
        }
    }

    @Override
    public void updateAudioDownloadInfo(String audioId, String language) {
        if (!TextUtils.isEmpty(audioId)) {
            language = TextUtils.isEmpty(language) ? "" : language;
            DownloadInfo info = presenter.getDownloadInfoByAudioId(audioId, language);
            try {
                saveDownloadInfo(info);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止某个电台下载
     */
    @Override
    public void stopAudioDownload(String audioId, String language) {
        if (!TextUtils.isEmpty(audioId)) {
            language = TextUtils.isEmpty(language) ? "" : language;
            DownloadInfo info = presenter.getDownloadInfoByAudioId(audioId, language);
            try {
                stopDownload(info);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getDownloadCount() {
        int count = 0;
        for (DownloadInfo downloadInfo : presenter.gameInfos) {
            if (downloadInfo.getState() == DownloadState.STARTED
                    || downloadInfo.getState() == DownloadState.WAITING) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void cancelAllDownloads() {
        for (DownloadInfo downloadInfo : presenter.gameInfos) {
            try {
                if (downloadInfo.getState() != DownloadState.FINISHED) {
                    stopDownload(downloadInfo);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        try {
            if (DownloadManager.isLegacyDownloadMode()) {
                updateAsync(presenter.gameInfos);
            } else {
                dbManager.saveOrUpdate(presenter.gameInfos);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resetDownloadState() {
        List<DownloadInfo> cacheList = new ArrayList<>(presenter.audioInfos);
        for (DownloadInfo downloadInfo : cacheList) {
            if (downloadInfo.getState() != DownloadState.FINISHED && downloadInfo.getState() != DownloadState.ERROR) {
                try {
                    saveDownloadInfo(downloadInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stopAllInterrupt() {
        resetDownloadState();
        startAllDownloads();
    }

    @Override
    public void stopAllAudioDownloads() {
        clearCompletedDownloads();
        removeAllGameDownload();
        pauseAllDownloads();
    }

    @Override
    public void pauseAllDownloads() {
        List<DownloadInfo> cacheList = new ArrayList<>(presenter.audioInfos);
        for (DownloadInfo downloadInfo : cacheList) {
            try {
                if (downloadInfo.getState() == DownloadState.WAITING || downloadInfo.getState() == DownloadState.STARTED) {
                    stopDownload(downloadInfo);
                } else {
                    downloadInfo.setState(DownloadState.STOPPED);
                    EventBus.getDefault().post(new DownloadEvent(downloadInfo));
                }
                downloadInfo.setRemoved(true);
                dbManager.delete(downloadInfo);
                presenter.allInfos.remove(downloadInfo);
                if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                    FileUtils.delete(downloadInfo.getFileSavePath());
                } else {
                    FileUtils.delete(downloadInfo.getFileSavePath()+".tmp");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        presenter.audioInfos.clear();
        presenter.notifyCountChanged(DownloadInfo.Type.AUDIO);
    }

    @Override
    public boolean isAudioDownloading(String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return false;
        }

        for (DownloadInfo downloadInfo : presenter.apkInfos) {
            if (appPackage.equals(downloadInfo.getPackageName())
                    && (downloadInfo.getState() == DownloadState.STARTED
                    || downloadInfo.getState() == DownloadState.WAITING)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isGameDownloaded(GameBean bean) {
        // Download mode 0 selects CACHE mode with the package URL. Any other value selects
        // OFFLINE with the offline resource URL.
        boolean isOnline = bean.getDownloadMode() == 0;
        DownloadInfo.GameDownMode downMode = isOnline ? DownloadInfo.GameDownMode.CACHE : DownloadInfo.GameDownMode.OFFLINE;
        String gameId = bean.getGameId();
        String downloadUrl = isOnline ? bean.getUrl() : bean.getOfflineResUrl();//游戏下载地址
        String gameName = bean.getGameName();
        String fileName = bean.getFileName();
        String version = bean.getVersion();
        String logoUrl = bean.getLogoUrl();
        String extractPath = bean.getGameExtractPath();
        int versionCode = bean.getVerID();
        // Offline entries are looked up and stored under GameBean.buildOfflineKey(id, version),
        // so they stay separate from cached entries of the same name.
        if (!isOnline)
            gameId = GameBean.buildOfflineKey(gameId, version);
        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }
        DownloadInfo downloadInfo = presenter.findGameById(gameId);
        if (downloadInfo != null) {
            switch (downloadInfo.getState()) {
                case STOPPED:
                case ERROR:
                    resumeDownload(downloadInfo);
                    break;
                default:
                    break;
            }
            return false;
        }
        // For offline entries gameId is already the offline key here, so the zip path also differs
        // from the cached entry's path.
        String savePath = DownloadUtil.getZipFilePath(config.getGamePath(), gameId);
        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }

        downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadUrl(downloadUrl);
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.GAME);
        downloadInfo.setGameName(gameName);
        downloadInfo.setFileName(fileName);
        downloadInfo.setGameExtractPath(extractPath);
        downloadInfo.setFileSavePath(savePath);
        downloadInfo.setGameId(gameId);
        downloadInfo.setDownloadType("native");
        downloadInfo.setGameDownloadMode(downMode);
        downloadInfo.setGameVersion(version);
        downloadInfo.setGameVersionId(versionCode);
        downloadInfo.setGameLogoUrl(logoUrl);
        try {
            deleteDownloadInfo(downloadInfo);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public void clearCompletedDownloads() {
        for (DownloadInfo downloadInfo : presenter.apkInfos) {
            try {
                stopDownload(downloadInfo);
                downloadInfo.setRemoved(true);
                dbManager.delete(downloadInfo);
                presenter.allInfos.remove(downloadInfo);
                if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                    FileUtils.delete(downloadInfo.getFileSavePath());
                } else {
                    FileUtils.delete(downloadInfo.getFileSavePath()+".tmp");
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        presenter.apkInfos.clear();
        presenter.notifyCountChanged(DownloadInfo.Type.APK);
    }

    /**
     * 删除所有游戏下载及其文件
     */
    @Override
    public void removeAllGameDownload() {
        for (DownloadInfo downloadInfo : presenter.gameInfos) {
            try {
                stopDownload(downloadInfo);
                downloadInfo.setRemoved(true);
                dbManager.delete(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
            presenter.allInfos.remove(downloadInfo);
            if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                FileUtils.delete(downloadInfo.getFileSavePath());
            } else {
                FileUtils.delete(downloadInfo.getFileSavePath()+".tmp");
            }
            if (FileUtils.isFileExists(downloadInfo.getGameExtractPath())) {
                FileUtils.delete(downloadInfo.getGameExtractPath());
            } else {
                FileUtils.delete(downloadInfo.getGameExtractPath()+".tmp");
            }
        }
        presenter.gameInfos.clear();
        presenter.notifyCountChanged(DownloadInfo.Type.GAME);
    }

    @Override
    public void resumeAllDownloads() {
        for (DownloadInfo downloadInfo : presenter.apkInfos) {
            resumeDownload(downloadInfo);
        }
    }

    @Override
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo != null) {
            Log.i("DownloadNet", "DownloadVideoNative stopDownload");
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative stopDownload start");
                Callback.Cancelable cancelable = (Callback.Cancelable) callbacks.get(downloadInfo);
                if (cancelable != null) {
                    cancelable.cancel();
                }
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(false);
                EventBus.getDefault().post(new DownloadEvent(downloadInfo));
                if (DownloadManager.isLegacyDownloadMode()) {
                    updateAsync(downloadInfo);
                } else {
                    dbManager.saveOrUpdate(downloadInfo);
                }
            }
        }
    }

    @Override
    public void addVideoDownloadTask(int albumId, String albumName, String albumSubTitle, String albumImage, String albumDescribe, String albumSource, String albumPriceInfo, String audioId, String audioName, String audioIcon, int sourceType, String sourceUrl, String videoLength, int audioHeadDuration, String secondName, long albumId1, String albumName1, String savePath, long fileLength, int offline, DownloadState state, int type, String language) {
        language = TextUtils.isEmpty(language) ? "" : language;
        DownloadInfo downloadInfo = presenter.getDownloadInfoByAudioId(audioId, language);
        boolean bExisted = true;
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
            bExisted = false;
        }
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.AUDIO);
        downloadInfo.setFileName(audioName);
        downloadInfo.setFileSavePath(savePath);
        downloadInfo.setAudioId(audioId);
        downloadInfo.setAudioName(audioName);
        downloadInfo.setFileLength(fileLength);
        downloadInfo.setProgress(fileLength);
        downloadInfo.setState(state);
        downloadInfo.setAudioAlbumId(albumId1);
        downloadInfo.setAudioPlayLength(videoLength);
        downloadInfo.setAudioHeadDuration(audioHeadDuration);
        downloadInfo.setAudioAlbumName(albumName1);
        downloadInfo.setAudioContentUrl(sourceUrl);
        downloadInfo.setIconPath(audioIcon);
        downloadInfo.setAudioSecondName(secondName);
        downloadInfo.setNeedResumeDown(false);
        downloadInfo.setAudioUrlSourceType(sourceType);
        downloadInfo.setDownloadType("native");
        downloadInfo.setNo(offline);
        downloadInfo.setPublishType(type);

        // Album type is always AUDIO here, unlike addAlbumDownload, which copies it from the bean.
        downloadInfo.setAlbumType(DownloadInfo.Type.AUDIO);
        downloadInfo.setAlbumId(albumId);
        downloadInfo.setAlbumName(albumName);
        downloadInfo.setAlbumImage(albumImage);
        downloadInfo.setAlbumDescribe(albumDescribe);
        downloadInfo.setAlbumSource(albumSource);
        downloadInfo.setAlbumPriceInfo(albumPriceInfo);
        downloadInfo.setLanguage(language);
        downloadInfo.setAlbumSubTitle(albumSubTitle);
        if (bExisted) {//已下载的更新信息
            presenter.updateInfoByType(downloadInfo);
        } else
            presenter.saveDownloadInfo(downloadInfo);
        presenter.notifyCountChanged(DownloadInfo.Type.AUDIO);
    }

    /**
     * 恢复所有游戏下载
     */
    @Override
    public void initDownloadService() {
        for (DownloadInfo downloadInfo : presenter.gameInfos) {
            resumeDownload(downloadInfo);
        }
    }

    /**
     * Entry point for restarting one entry. A null entry or one with an empty URL is ignored.
     * Otherwise the resume flag is cleared in memory only, then the entry is sent by type to a
     * resume method that skips FINISHED; refreshDownloadList is the caller that also persists the
     * cleared flag.
     */
    @Override
    /**
     * 单独恢复下载
     */
    public void resumeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getDownloadUrl())) {
            return;
        }

        Log.i("DownloadNet", "DownloadVideoNative resumeDownload");
        downloadInfo.setNeedResumeDown(false);
        if (downloadInfo.getType() == DownloadInfo.Type.APK) {
            resumeApk(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.Type.AUDIO) {
            resumeAudio(downloadInfo);
        } else if (downloadInfo.getType() == DownloadInfo.Type.GAME) {
            resumeGame(downloadInfo);
        }
    }

    /**
     * 开始apk下载
     *
     * @param downloadInfo
     */
    private void startApkDownload(DownloadInfo downloadInfo) {
        DownloadCallback newDownloadCallback = new ManagerCallBack(downloadInfo);
        RequestParams params = new RequestParams(downloadInfo.getDownloadUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setMaxRetryCount(2);
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setExecutor(apkExecutor);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, newDownloadCallback);
        newDownloadCallback.setCancelable(cancelable);
        downloadInfo.setState(DownloadState.WAITING);
        callbacks.put(downloadInfo, newDownloadCallback);
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));
    }

    /**
     * 开始电台下载
     *
     * @param downloadInfo
     */
    private void startAudioDownload(DownloadInfo downloadInfo) {
        DownloadCallback newDownloadCallback = new ManagerCallBack(downloadInfo);
        RequestParams params = new RequestParams(downloadInfo.getDownloadUrl());
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setExecutor(audioExecutor);
        params.setMaxRetryCount(2);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(params, newDownloadCallback);
        newDownloadCallback.setCancelable(cancelable);
        callbacks.put(downloadInfo, newDownloadCallback);
        Log.i("Log_download", "DownloadVideoNative downloadInfo setState waitting");
        downloadInfo.setState(DownloadState.WAITING);
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));
    }

}
