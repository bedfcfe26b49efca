/*
 * Runs video downloads for tasks held by a DownloadServicePresenter. Tasks of file type 1 go to
 * the shared M3U8Downloader, and all others become xUtils HTTP GET requests on a shared priority
 * executor. bindPresenter must run first, because it supplies the presenter, config, database and
 * executor and registers the m3u8 listener. Task state lives on each DownloadInfo and in the
 * presenter's videoInfos and allInfos lists, and it is written through the DbManager: on a new
 * background thread when DownloadManager reports legacy mode, synchronously otherwise. Bulk
 * operations touch only tasks for which hasNoRemoteId holds.
 */
package com.ralbetec.jalnoren.android.download.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.callback.DownloadCallback;
import com.ralbetec.jalnoren.android.download.callback.ManagerCallBack;
import com.ralbetec.jalnoren.android.download.callback.ManagerM3u8CallBack;
import com.ralbetec.jalnoren.android.download.event.DownloadEvent;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.android.download.util.DownloadUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import jaygoo.library.m3u8downloader.M3U8Downloader;
import jaygoo.library.m3u8downloader.M3U8DownloaderConfig;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Reachable through ARouter at /download/native. Its two stop paths differ in the needResumeDown
 * flag: stopDownload clears it, so the task stays stopped, while saveDownloadInfo sets it, so
 * refreshDownloadList later restarts the task.
 */
@Route(path = "/download/native")
public class DownloadVideoServiceNative implements IDownloadVideoListener {

    /**
     * Holds the callback of every plain (non-m3u8) task started by startXUtilsDownload, so the
     * stop, interrupt and error paths can cancel its request. m3u8 tasks are never stored here;
     * they are controlled by URL through M3U8Downloader. Restarting the same task object
     * overwrites its entry. The callback itself is stored, which compiles because DownloadCallback
     * is a Callback.Cancelable.
     */
    private final ConcurrentHashMap<DownloadInfo, Callback.Cancelable> downloadCallbacks = new
            ConcurrentHashMap<>(6);

    /**
     * This field and the four below stay null until bindPresenter assigns them. The executor is
     * shared by every xUtils request and sized from config.getVideoMaxThread().
     */
    private DownloadConfig config;
    private DbManager dbManager;

    private Executor executor;
    /**
     * Receives each m3u8 task under its download URL in addM3u8Task, and is registered as
     * M3U8Downloader's listener.
     */
    private ManagerM3u8CallBack m3u8CallBack;

    private DownloadServicePresenter presenter;

    /**
     * Queues a plain HTTP download. The request follows the task's auto-resume and auto-rename
     * flags, writes to its save path, runs on the shared executor and retries at most twice. The
     * task then goes to WAITING and an event is posted.
     */
    private void startXUtilsDownload(DownloadInfo downloadInfo) {
        DownloadCallback callback = new ManagerCallBack(downloadInfo);
        RequestParams requestParams = new RequestParams(downloadInfo.getDownloadUrl());
        requestParams.setAutoResume(downloadInfo.isAutoResume());
        requestParams.setAutoRename(downloadInfo.isAutoRename());
        requestParams.setSaveFilePath(downloadInfo.getFileSavePath());
        requestParams.setExecutor(executor);
        requestParams.setMaxRetryCount(2);
        requestParams.setCancelFast(true);
        Callback.Cancelable cancelable = x.http().get(requestParams, callback);

        // Hands the callback the handle of its own request, which exists only once get has
        // returned.
        callback.setCancelable(cancelable);

        downloadCallbacks.put(downloadInfo, callback);
        Log.i("Log_download", "DownloadVideoNative downloadInfo setState waitting");
        downloadInfo.setState(DownloadState.WAITING);
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));
    }

    /**
     * Every start and resume passes through here. For example, fileType 1 goes to addM3u8Task,
     * while 0 or any other value goes to startXUtilsDownload.
     */
    private void dispatchDownload(DownloadInfo downloadInfo) {
        if (isM3u8FileType(downloadInfo.getFileType())) {
            addM3u8Task(downloadInfo);
        } else {
            startXUtilsDownload(downloadInfo);
        }
    }

    /**
     * Configures the process-wide M3U8Downloader: save dir is the config's video path, connect and
     * read timeouts are 10 seconds each, it uses three threads and debug mode is on. Registering
     * m3u8CallBack requires it to exist already, which bindPresenter ensures by creating it first.
     */
    private void initM3u8Downloader() {
        String videoPath = config.getVideoPath();
        M3U8DownloaderConfig
                .build(BBModuleManager.getContext().getApplicationContext())
                .setSaveDir(videoPath)
                .setConnTimeout(10000)
                .setReadTimeout(10000)
                .setThreadCount(3)
                .setDebugMode(true);
        M3U8Downloader.getInstance().setOnM3U8DownloadListener(m3u8CallBack);
    }

    // file type 1 marks an m3u8 stream
    private boolean isM3u8FileType(int fileType) {
        return fileType == 1;
    }

    /**
     * True only when both ids are null or empty. For example, "" and null give true, while any
     * non-empty id gives false, and the bulk operations below then skip the task.
     */
    private boolean hasNoRemoteId(DownloadInfo downloadTask) {
        return TextUtils.isEmpty(downloadTask.getMgVideoId())
                && TextUtils.isEmpty(downloadTask.getYoukuId());
    }

    /**
     * Reads the flag that saveDownloadInfo sets and that stopDownload and resumeDownload clear.
     */
    private boolean needsResumeDownload(DownloadInfo downloadInfo) {
        return downloadInfo.isNeedResumeDown();
    }

    /**
     * Removes one task in two phases. First, a task with no remote id is stopped, or simply marked
     * STOPPED if it is not active; a success event is posted and any m3u8 download is cancelled
     * and deleted. Second, if the task is also in list, it is marked removed, deleted from the
     * database and dropped from both lists. Its files are then handled by type and the count is
     * refreshed. A DbException ends only the phase it occurs in.
     */
    private void removeDownloadInfo(DownloadInfo downloadInfo, List list, final boolean deleteFile) {
        // Captured first because the steps below change the state. A FINISHED task is set to
        // STOPPED, so only this snapshot tells the final step that it had finished.
        boolean needDownloadBefore = downloadInfo != null && DownloadState.FINISHED == downloadInfo.getState();
        if (hasNoRemoteId(downloadInfo)) {
            try {
                Log.i("DownloadNet", "DownloadVideoNative removeDownload 111 ");
                if (downloadInfo.getState() == DownloadState.WAITING || downloadInfo.getState() == DownloadState.STARTED) {
                    stopDownload(downloadInfo);
                } else {
                    downloadInfo.setState(DownloadState.STOPPED);
                }
                EventBus.getDefault().post(new DownloadEvent(downloadInfo).setSuccess(true));
                if (isM3u8FileType(downloadInfo.getFileType())) {
                    M3U8Downloader.getInstance().cancelAndDelete(downloadInfo.getDownloadUrl(), null);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (list.contains(downloadInfo) && hasNoRemoteId(downloadInfo)) {
            try {
                Log.i("DownloadNet", "DownloadVideoNative removeDownload 222 ");
                downloadInfo.setRemoved(true);
                dbManager.delete(downloadInfo);
                list.remove(downloadInfo);
                presenter.allInfos.remove(downloadInfo);
                if (isM3u8FileType(downloadInfo.getFileType())) {
                    // m3u8 files are deleted only when deleteFile is true. A save path ending in
                    // .m3u8 takes its whole parent directory; any other existing path deletes only
                    // itself.
                    if (deleteFile) {
                        String m3u8Path = downloadInfo.getFileSavePath();
                        File file = new File(m3u8Path);
                        if (file.exists()) {
                            if (m3u8Path.endsWith(".m3u8")) {
                                //删除整个文件夹
                                FileUtils.delete(file.getParentFile());
                            } else {
                                FileUtils.delete(file);
                            }
                        }
                    }
                } else {
                    // A completed plain file is deleted only when deleteFile is true. When it is
                    // absent, the path with .tmp appended is deleted regardless; for example, a
                    // missing a.mp4 deletes a.mp4.tmp.
                    if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                        if (deleteFile) {
                            FileUtils.delete(downloadInfo.getFileSavePath());
                        }
                    } else {
                        FileUtils.delete(downloadInfo.getFileSavePath() + ".tmp");
                    }
                }
                presenter.notifyCountChanged(downloadInfo.getType());
                // Restores the FINISHED state that the first phase replaced with STOPPED, then
                // lets the presenter drop the album file entry.
                if (needDownloadBefore) {
                    downloadInfo.setState(DownloadState.FINISHED);
                    presenter.removeAlbumFileInfo(downloadInfo);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls dbManager.save on a new thread and returns at once. The result is discarded, and any
     * exception is only printed. Each call gets its own thread, so separate writes have no fixed
     * order.
     */
    private void insertInBackground(final Object entity) {
        Observable.just(entity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object objectEntity) throws DbException {
                        dbManager.save(objectEntity);
                        return Boolean.TRUE;
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Same as insertInBackground but uses saveOrUpdate; the stop, interrupt, error and refresh
     * paths use it in legacy mode.
     */
    private void updateInBackground(final Object objectEntity) {
        Observable.just(objectEntity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object objectEntity) throws DbException {
                        dbManager.saveOrUpdate(objectEntity);
                        return Boolean.TRUE;
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Registers the task with m3u8CallBack before starting, then asks M3U8Downloader to fetch the
     * URL with the task id. A false return marks the task ERROR, and true leaves it WAITING; an
     * event is posted in both cases. No cancel handle is kept, so later stops address the download
     * by URL.
     */
    private void addM3u8Task(DownloadInfo downloadInfo) {

        m3u8CallBack.putDownloadInfo(downloadInfo.getDownloadUrl(), downloadInfo);
        Log.i("Log_download", "DownloadVideoNative downloadInfo setState waitting");
        downloadInfo.setState(DownloadState.WAITING);
        boolean isSuccess = M3U8Downloader.getInstance().download(downloadInfo.getDownloadUrl(), downloadInfo.getId());
        Log.i("Log_download", "m3u8 addVideoTask isSuccess = " + isSuccess);
        if (isSuccess) {
            downloadInfo.setState(DownloadState.WAITING);
        } else {
            downloadInfo.setState(DownloadState.ERROR);
        }
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));
    }

    /**
     * Must be called before any other method, since they all rely on the presenter, config,
     * database, executor or listener set here. Calling it again replaces the executor and
     * registers a new listener.
     */
    @Override
    public void bindPresenter(DownloadServicePresenter presenter) {
        this.presenter = presenter;
        this.config = presenter.getConfig();
        this.dbManager = presenter.getDbManager();
        executor = new PriorityExecutor(config.getVideoMaxThread(), true);
        m3u8CallBack = new ManagerM3u8CallBack();
        initM3u8Downloader();
    }

    /**
     * Does nothing; all setup happens in bindPresenter.
     */
    @Override
    public void init(Context appContext) {

    }

    /**
     * Reports only whether a file exists at the save path. Any exception, including the
     * NullPointerException from a null task, yields false.
     */
    @Override
    public boolean canDownload(DownloadInfo downloadTask) {
        try {
            return FileUtils.isFileExists(downloadTask.getFileSavePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates and starts a task for mediaSrc and albumId. A null songUrl returns false. If a task
     * already exists for the pair, the method returns false, first resuming it when it is ERROR or
     * STOPPED. Otherwise it builds a new task at a path computed with file type 0 and hands it to
     * deleteDownloadInfo, returning false only on a DbException.
     */
    @Override
    public boolean canAddVideoDownload(DownloadAlbumBean downloadAlbumBean, String mediaSrc, String mediaSrcName, String iconPath, String songUrl, String videoToken, int duration, String quality, int lyricStatus, int fromActivityId, int discTag, String albumId, String albumTitle) {
        if (songUrl == null) {
            return false;
        }

        // null and "" both become "", so the lookup and the stored language field use the same
        // value.
        albumId = (TextUtils.isEmpty(albumId)) ? "" : albumId;
        DownloadInfo downloadTask = presenter.getDownloadInfoBySourceId(mediaSrc, albumId);
        if (downloadTask != null) {
            switch (downloadTask.getState()) {
                case ERROR:
                case STOPPED:
                    resumeDownload(downloadTask);
                    break;
                default:
                    break;
            }
            return false;
        }

        String saveFilePath = DownloadUtil.getVideoFilePath(config.getVideoPath(), mediaSrc, 0, albumId);
        L.d("test", "addVideoDownloadTask=" + saveFilePath);
        Log.i("DownloadNet", "DownloadVideoNative addVideoDownloadTask");
        File file = new File(saveFilePath);
        if (file.exists()) {
            file.delete();
        }

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadUrl(songUrl);
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.VIDEO);
        downloadInfo.setFileName(mediaSrc);
        downloadInfo.setFileSavePath(saveFilePath);
        downloadInfo.setIconPath(iconPath);
        downloadInfo.setSourceId(mediaSrc);
        downloadInfo.setVideoToken(videoToken);
        downloadInfo.setVideoName(mediaSrcName);
        // Several arguments land in differently named fields: duration goes to video type,
        // lyricStatus to no, fromActivityId and discTag to head and foot duration, albumTitle to
        // sys tag, and the normalised albumId to language.
        downloadInfo.setVideoType(duration);
        downloadInfo.setVideoDefinition(quality);
        downloadInfo.setNeedResumeDown(false);
        downloadInfo.setDownloadType("native");
        downloadInfo.setNo(lyricStatus);
        downloadInfo.setHeadDuration(fromActivityId);
        downloadInfo.setFootDuration(discTag);
        downloadInfo.setSysTag(albumTitle);
        downloadInfo.setAlbumType(downloadAlbumBean.getAlbumType());
        downloadInfo.setAlbumId(downloadAlbumBean.getAlbumId());
        downloadInfo.setAlbumName(downloadAlbumBean.getAlbumName());
        downloadInfo.setAlbumImage(downloadAlbumBean.getAlbumImage());
        downloadInfo.setAlbumDescribe(downloadAlbumBean.getAlbumDescribe());
        downloadInfo.setAlbumSource(downloadAlbumBean.getAlbumSource());
        downloadInfo.setAlbumPriceInfo(downloadAlbumBean.getAlbumPriceInfo());
        downloadInfo.setAlbumSubTitle(downloadAlbumBean.getAlbumSubTitle());
        downloadInfo.setPrice(downloadAlbumBean.getPrice());
        downloadInfo.setLanguage(albumId);
        downloadInfo.setVipPrice(downloadAlbumBean.getVipPrice());
        // 插入数据库
        try {
            // deleteDownloadInfo lists, starts and saves the task. A DbException can escape only
            // in non-legacy mode, and by then the task is already running and listed.
            deleteDownloadInfo(downloadInfo);
        } catch (DbException e) {
            return false;
        }
        return true;
    }

    /**
     * Always returns null; no lookup is done.
     */
    @Override
    public DownloadInfo getVideoDownloadInfo(String mediaSrc, String albumId) {
        return null;
    }

    /**
     * Stops, marks removed and deletes the files of no-remote-id tasks. Tasks that have a remote
     * id are skipped.
     */
    @Override
    public void release() {
        List videoList = presenter.videoInfos;
        for (Object videoTask : videoList) {
            DownloadInfo downloadTask = (DownloadInfo) videoTask;
            if (!hasNoRemoteId(downloadTask)) {
                continue;
            }
            try {
                if (downloadTask.getState() == DownloadState.WAITING || downloadTask.getState() == DownloadState.STARTED) {
                    stopDownload(downloadTask);
                } else {
                    downloadTask.setState(DownloadState.STOPPED);
                    // stopDownload posts its own event, so only this direct STOPPED branch posts
                    // one here.
                    EventBus.getDefault().post(new DownloadEvent(downloadTask));
                }
                downloadTask.setRemoved(true);
                dbManager.delete(downloadTask);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // The task leaves allInfos only, so it stays in videoInfos. This line and the file
            // deletions below run even when the database delete failed.
            presenter.allInfos.remove(downloadTask);
            // Files go unconditionally here. An m3u8 task loses only its save path, with no .tmp
            // fallback; a plain task loses its completed file or, failing that, the .tmp partial.
            if (isM3u8FileType(downloadTask.getFileType())) {
                FileUtils.delete(downloadTask.getFileSavePath());
                continue;
            } else if (FileUtils.isFileExists(downloadTask.getFileSavePath())) {
                FileUtils.delete(downloadTask.getFileSavePath());
            } else {
                FileUtils.delete(downloadTask.getFileSavePath() + ".tmp");
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void updateVideoDownloadAlbum(DownloadAlbumBean downloadAlbumBean, String mediaSrc, String mediaSrcName, String iconPath, String songUrl, String videoToken, String quality, int duration, String savePath, long downSize, int lyricStatus, DownloadState state, int fileType, int publishType, String sysTag, String bundleType, int standardTypes) {

    }

    /**
     * Creates or updates the record for mediaSrc and language from the caller's values and saves
     * it, without starting any download. When savePath is empty, a path is computed from the video
     * directory, mediaSrc, fileType and language, and any file there is deleted. An existing task
     * for the pair is reused, so its record is overwritten rather than duplicated. Progress resets
     * to 0, and the state is whatever the caller passed.
     */
    @Override
    public void addVideoDownloadFromAction(DownloadAlbumBean downloadAlbumBean, String mediaSrc, String downloadPolicyId, String mediaSrcName, String iconPath, String videoToken, int videoType, String quality, String savePath, long downSize, int lyricStatus, int fileType, DownloadState state, int publishType, String language, int duration, String sysTag, String bundleType, int standardTypes) {


        if (TextUtils.isEmpty(savePath)) {
            String ds = config.getVideoPath();
            savePath = DownloadUtil.getVideoFilePath(ds, mediaSrc, fileType, language);
            final File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }
        }
        language = (TextUtils.isEmpty(language)) ? "" : language;
        DownloadInfo downloadInfo = presenter.getDownloadInfoBySourceId(mediaSrc, language);
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
        }
        downloadInfo.setDownloadPolicyId(downloadPolicyId);
        downloadInfo.setDuration(duration);
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.VIDEO);
        downloadInfo.setFileName(mediaSrc);
        downloadInfo.setFileSavePath(savePath);
        downloadInfo.setIconPath(iconPath);
        downloadInfo.setSourceId(mediaSrc);
        downloadInfo.setVideoToken(videoToken);
        downloadInfo.setVideoName(mediaSrcName);
        downloadInfo.setVideoType(videoType);
        downloadInfo.setVideoDefinition(quality);
        downloadInfo.setFileLength(downSize);
        downloadInfo.setProgress(0);
        downloadInfo.setState(state);
        downloadInfo.setDownloadType("native");
        downloadInfo.setNo(lyricStatus);
        downloadInfo.setFileType(fileType);
        downloadInfo.setPublishType(publishType);
        downloadInfo.setSysTag(sysTag);
        downloadInfo.setBundleType(bundleType);
        downloadInfo.setStandardTypes(standardTypes);
        downloadInfo.setAlbumType(downloadAlbumBean.getAlbumType());
        downloadInfo.setAlbumId(downloadAlbumBean.getAlbumId());
        downloadInfo.setAlbumName(downloadAlbumBean.getAlbumName());
        downloadInfo.setAlbumImage(downloadAlbumBean.getAlbumImage());
        downloadInfo.setAlbumDescribe(downloadAlbumBean.getAlbumDescribe());
        downloadInfo.setAlbumSource(downloadAlbumBean.getAlbumSource());
        downloadInfo.setAlbumPriceInfo(downloadAlbumBean.getAlbumPriceInfo());
        downloadInfo.setAlbumSubTitle(downloadAlbumBean.getAlbumSubTitle());
        downloadInfo.setPrice(downloadAlbumBean.getPrice());
        downloadInfo.setLanguage(language);
        downloadInfo.setVipPrice(downloadAlbumBean.getVipPrice());
        // 插入数据库
        presenter.saveDownloadInfo(downloadInfo);
        presenter.notifyCountChanged(DownloadInfo.Type.VIDEO);
    }

    @Override
    public void saveVideoDownloadAlbum(DownloadAlbumBean downloadAlbumBean, String mediaSrc, String mediaSrcName, String iconPath, String songUrl, String videoToken, int duration, String quality, String savePath, long downSize, int lyricStatus, DownloadState state, int fileType, String albumId, String sysTag, int standardTypes) {

    }

    /**
     * Removes a VIDEO task through removeDownloadInfo against videoInfos, with deleteFile
     * controlling file deletion. Null tasks and other types are ignored.
     */
    @Override
    public void setDownloadPaused(DownloadInfo downloadInfo, boolean deleteFile) {
        if (downloadInfo == null) return;

        Log.i("DownloadNet", "DownloaoadVideoNative removeDownload");
        if (downloadInfo.getType() == DownloadInfo.Type.VIDEO) {
            removeDownloadInfo(downloadInfo, presenter.videoInfos, deleteFile);
        }
    }

    /**
     * Enqueues a task: adds it to both lists, starts it, stores it and refreshes the video count;
     * null is ignored. Legacy mode lists the task before starting it and saves in the background.
     * Otherwise it starts first, posts an event and saves synchronously, so a DbException
     * propagates after the task is running and listed, and the count refresh is skipped.
     */
    @Override
    public void deleteDownloadInfo(DownloadInfo downloadTask) throws DbException {
        if (downloadTask == null) {
            return;
        }

        Log.i("DownloadNet", "DownloadVideoNative addVideoDownloadFromTask");
        if (DownloadManager.isLegacyDownloadMode()) {
            presenter.videoInfos.add(downloadTask);
            presenter.allInfos.add(downloadTask);
            dispatchDownload(downloadTask);
            insertInBackground(downloadTask);
            this.presenter.notifyCountChanged(DownloadInfo.Type.VIDEO);
        } else {
            dispatchDownload(downloadTask);
            presenter.videoInfos.add(downloadTask);
            presenter.allInfos.add(downloadTask);
            EventBus.getDefault().post(new DownloadEvent(downloadTask));
            dbManager.save(downloadTask);
            presenter.notifyCountChanged(DownloadInfo.Type.VIDEO);
        }
    }

    /**
     * Stops every task with no remote id through stopDownload, so each stays stopped with
     * needResumeDown cleared. A DbException is printed and the loop continues. pauseAll delegates
     * here.
     */
    @Override
    public void resumeAllDownloads() {
        List videoList = presenter.videoInfos;

        for (Object videoTask : videoList) {
            DownloadInfo downloadTask = (DownloadInfo) videoTask;
            if (!hasNoRemoteId(downloadTask)) {
                continue;
            }
            try {
                stopDownload(downloadTask);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Resumes each task with no remote id; resumeDownload itself skips finished tasks and tasks
     * without a URL.
     */
    @Override
    public void startAllVideoDownloads() {

        List videoList = presenter.videoInfos;
        for (Object videoTask : videoList) {
            DownloadInfo downloadTask = (DownloadInfo) videoTask;
            if (hasNoRemoteId(downloadTask)) {
                Log.i("DownloadNet", "DownloadVideoNative resumeAllVideoDownload");
                resumeDownload(downloadTask);
            }
        }
    }

    /**
     * Stops the task for mediaSrc and albumId, treating a null album as "". An empty mediaSrc, a
     * missing task or a null URL ends the call without stopping anything.
     */
    @Override
    public void parseVideoDownloadTask(String mediaSrc, String albumId) {
        if (TextUtils.isEmpty(mediaSrc)) {
            return;
        }
        albumId = (TextUtils.isEmpty(albumId)) ? "" : albumId;
        DownloadInfo downloadInfo = presenter.getDownloadInfoBySourceId(mediaSrc, albumId);
        if (downloadInfo == null || downloadInfo.getDownloadUrl() == null) {
            L.f("DownloadVideoService", "download url is null, so parseVideo is Failure");
            return;
        }
        try {
            stopDownload(downloadInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void pauseAll() {
        resumeAllDownloads();
    }

    /**
     * Clears needResumeDown, even when nothing is then dispatched, and redispatches a VIDEO task
     * unless it is FINISHED. For example, a STOPPED plain task gets a new request, replaces its
     * downloadCallbacks entry and goes to WAITING.
     */
    @Override
    public void resumeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getDownloadUrl())) return;

        Log.i("DownloadNet", "DownloadVideoNative resumeDownload");
        downloadInfo.setNeedResumeDown(false);
        if (downloadInfo.getType() == DownloadInfo.Type.VIDEO && downloadInfo.getState() != DownloadState.FINISHED) {
            dispatchDownload(downloadInfo);
        }
    }

    @Override
    public void stopAllInterrupt() {
        stopAllVideoInterrupt();
    }

    /**
     * Interrupt-stops every task with no remote id via saveDownloadInfo, so refreshDownloadList
     * can restart them. stopAllInterrupt delegates here.
     */
    @Override
    public void stopAllVideoInterrupt() {

        List videoList = presenter.videoInfos;
        for (Object videoTask : videoList) {
            DownloadInfo downloadTask = (DownloadInfo) videoTask;
            if (!hasNoRemoteId(downloadTask)) {
                continue;
            }
            try {
                Log.i("DownloadNet", "DownloadVideoNative stopAllVideoInterrupt");
                saveDownloadInfo(downloadTask);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Acts only on STARTED or WAITING tasks; any other state gets no change and no event. m3u8
     * downloads are paused by URL, and plain ones are cancelled through their stored handle if one
     * exists. The task then becomes STOPPED with needResumeDown false, an event is posted and the
     * record is saved. In non-legacy mode the save is synchronous, so a DbException reaches the
     * caller.
     */
    @Override
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) return;

        Log.i("DownloadNet", "DownloadVideoNative stopDownload");

        if (isM3u8FileType(downloadInfo.getFileType())) {
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative stopDownload start");
                M3U8Downloader.getInstance().pause(downloadInfo.getDownloadUrl());
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(false);
                EventBus.getDefault().post(new DownloadEvent(downloadInfo));
                if (DownloadManager.isLegacyDownloadMode()) {
                    updateInBackground(downloadInfo);
                } else {
                    dbManager.saveOrUpdate(downloadInfo);
                }
            }
        } else {
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative stopDownload start");
                Callback.Cancelable cancelable = downloadCallbacks.get(downloadInfo);
                if (cancelable != null) {
                    cancelable.cancel();
                }
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(false);
                EventBus.getDefault().post(new DownloadEvent(downloadInfo));
                if (DownloadManager.isLegacyDownloadMode()) {
                    updateInBackground(downloadInfo);
                } else {
                    dbManager.saveOrUpdate(downloadInfo);
                }
            }
        }

    }

    /**
     * An interrupt stop rather than a plain save. It does what stopDownload does for STARTED or
     * WAITING tasks, except that it sets needResumeDown to true and posts no event. Other states
     * are neither changed nor saved.
     */
    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) return;

        Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt ");
        if (isM3u8FileType(downloadInfo.getFileType())) {
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt start");
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(true);
                M3U8Downloader.getInstance().pause(downloadInfo.getDownloadUrl());
                if (DownloadManager.isLegacyDownloadMode()) {
                    updateInBackground(downloadInfo);
                } else {
                    dbManager.saveOrUpdate(downloadInfo);
                }
            }
        } else {
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt start");
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(true);
                Callback.Cancelable cancelable = downloadCallbacks.get(downloadInfo);
                if (cancelable != null) {
                    cancelable.cancel();
                }
                if (DownloadManager.isLegacyDownloadMode()) {
                    updateInBackground(downloadInfo);
                } else {
                    dbManager.saveOrUpdate(downloadInfo);
                }
            }
        }
    }


    /**
     * Fails one active task. A STARTED or WAITING task has its m3u8 download cancelled (not
     * paused) or its request cancelled, then becomes ERROR and is saved, with a DbException only
     * printed. No event is posted. canAddVideoDownload can later resume an ERROR task.
     */
    @Override
    public void errorAllDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null) return;

        Log.i("DownloadNet", "DownloadVideoNative errorAllDownload ");
        if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
            Log.i("DownloadNet", "DownloadVideoNative errorAllDownload start");
            if (isM3u8FileType(downloadInfo.getFileType())) {
                M3U8Downloader.getInstance().cancel(downloadInfo.getDownloadUrl());
            } else {
                Callback.Cancelable cancelable = downloadCallbacks.get(downloadInfo);
                if (cancelable != null) {
                    cancelable.cancel();
                }
            }
            downloadInfo.setState(DownloadState.ERROR);
            try {
                if (DownloadManager.isLegacyDownloadMode()) {
                    updateInBackground(downloadInfo);
                } else {
                    dbManager.saveOrUpdate(downloadInfo);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same check as canDownload: true only if a file exists at the save path. Exceptions,
     * including a null task, give false.
     */
    @Override
    public boolean isDownloading(DownloadInfo downloadInfo) {
        try {
            return FileUtils.isFileExists(downloadInfo.getFileSavePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Restarts tasks interrupted by saveDownloadInfo. Each task with no remote id and
     * needResumeDown true is resumed, which clears the flag, and is saved so the cleared flag
     * persists. For example, after stopAllVideoInterrupt, a formerly STARTED task is STOPPED with
     * the flag true, and this call redispatches it. Tasks stopped by stopDownload stay stopped.
     */
    @Override
    public void refreshDownloadList() {
        List videoList = presenter.videoInfos;
        for (Object videoTask : videoList) {
            DownloadInfo downloadTask = (DownloadInfo) videoTask;
            if (hasNoRemoteId(downloadTask) && needsResumeDownload(downloadTask)) {
                Log.i("DownloadNet", "DownloadVideoNative resumeAllVideoInterrupt");
                resumeDownload(downloadTask);
                try {
                    if (DownloadManager.isLegacyDownloadMode()) {
                        updateInBackground(downloadTask);
                    } else {
                        dbManager.saveOrUpdate(downloadTask);
                    }
                } catch (DbException e) {
                    Log.i("DownloadNet", " DbException "+e.getMessage());
                    e.printStackTrace();
                }
            }
        }

    }
}
