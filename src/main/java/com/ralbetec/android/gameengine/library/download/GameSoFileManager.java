/*
 * Tracks, fetches and downloads the Cocos2d-x native library as a process-wide singleton, driven
 * by one downloadState value. startDownload or checkSoUpdate asks the API for file info.
 * needsSoUpdate then compares the local file and the stored MD5 with it, and the result either
 * marks the state completed or hands the file to GameSoDownloadHelper. Each state change and
 * progress report is posted to the main thread and dispatched to the single registered
 * GameFileDownloadCallback. The MD5 stored in SpUtil is written only after a successful download
 * and is the reference for later readiness checks.
 */
package com.ralbetec.android.gameengine.library.download;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.gameengine.base.business.OverSeasHelper;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.utils.CpuUtil;
import com.ralbetec.android.packmanager.BBPackManager;
import com.ralbetec.android.packmanager.bean.GameFileInfoBean;
import com.ralbetec.android.packmanager.bean.GameFileInfoBeanResponse;
import com.ralbetec.android.packmanager.net.GameApiPresenter;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

/**
 * so 文件下载管理
 */
public class GameSoFileManager {

    /**
     * so下载未就绪
     */
    public static final int DOWNLOAD_STATE_NOT_READY = -1;
    /**
     * so下载进行中
     */
    public static final int DOWNLOAD_STATE_DOWNLOADING = 1;
    /**
     * so下载完成
     */
    public static final int DOWNLOAD_STATE_COMPLETED = 2;
    /**
     * so下载失败
     */
    public static final int DOWNLOAD_STATE_FAILED = 3;
    /**
     * so文件获取中
     */
    public static final int DOWNLOAD_STATE_LOADING = 0;

    /**
     * notifyStateChanged uses this so callback dispatch runs on the main thread, whatever thread
     * reported the change.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * It is volatile so the double-checked locking in getInstance does not hand another thread a
     * partly constructed instance.
     */
    private static volatile GameSoFileManager instance;

    private GameApiPresenter apiPresenter;
    /**
     * Cached file info. Once it is set, checkSoUpdate skips both the request and needsSoUpdate and
     * downloads with this info directly.
     */
    private GameFileInfoBean soFileInfo;
    private int downloadProgress;
    /**
     * 是否需要上报event
     */
    private boolean reportEvents = true;

    /**
     * Empty default, also restored by resetCallback, so downloadCallback is never null.
     */
    private final GameFileDownloadCallback noopCallback = new GameFileDownloadCallback() {
    };

    private GameFileDownloadCallback downloadCallback = noopCallback;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DOWNLOAD_STATE_NOT_READY, DOWNLOAD_STATE_LOADING, DOWNLOAD_STATE_DOWNLOADING, DOWNLOAD_STATE_COMPLETED, DOWNLOAD_STATE_FAILED})
    public @interface GameFileDownloadState {}

    /**
     * Only NOT_READY and FAILED let a new file-info request or a new startDownload run begin.
     */
    private volatile int downloadState = DOWNLOAD_STATE_NOT_READY;

    private GameSoFileManager() {
    }

    /**
     * The unsynchronized check avoids locking once the instance exists. The check inside the lock
     * stops two threads that both saw null from each creating one.
     */
    public static GameSoFileManager getInstance() {
        if (instance == null) {
            synchronized (GameSoFileManager.class) {
                if (instance == null) {
                    instance = new GameSoFileManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查so文件下载情况
     */
    public void checkSoUpdate() {
        downloadProgress = 0;
        // If requestSoFileUrl is already past its state guard, it returns without calling this
        // callback, so nothing below runs for that call.
        if (soFileInfo == null) {
            // 获取接口资源信息
            requestSoFileUrl(new GetFileUrlCallback() {
                @Override
                public void onSuccess(GameFileInfoBean fileInfo) {
                    // Example: the file exists, the stored MD5 is "a1" and the server sends "A1".
                    // They match ignoring case, so there is no download, the state becomes
                    // COMPLETED and onSuccess is dispatched.
                    if (needsSoUpdate(fileInfo)) {
                        if (reportEvents) {
                            BBGameEngine.getInstance().eventPortSoDownload("判断是否更新so文件-需要更新", "");
                        }
                        downloadCallback.onEvent("判断是否更新so文件-需要更新", "");
                        // 更新so文件
                        startSoDownload(fileInfo);
                    } else {
                        L.d("子包游戏--GameSoFileManager", "无需下载更新so文件");
                        if (reportEvents) {
                            BBGameEngine.getInstance().eventPortSoDownload("判断是否更新so文件-不需要更新", "");
                        }
                        downloadCallback.onEvent("判断是否更新so文件-不需要更新", "");
                        // 无需更新——当前已经准备就绪
                        setDownloadState(DOWNLOAD_STATE_COMPLETED);
                    }
                }

                @Override
                public void onError() {
                    // FAILED dispatches onFailed and reopens both requestSoFileUrl and
                    // startDownload for a retry.
                    setDownloadState(DOWNLOAD_STATE_FAILED);
                    L.d("子包游戏--GameSoFileManager", "获取so文件下载地址失败");
                }
            });
        } else {
            // A retry after a failed download reuses the cached info here without rechecking MD5s.
            startSoDownload(soFileInfo);
        }
    }

    /**
     * 判断，是否需要更新so
     */
    private boolean needsSoUpdate(@Nullable GameFileInfoBean fileInfo) {
        // 没有可用的下载信息时按本地文件状态判断
        if (fileInfo == null || fileInfo.getFileUrlList().isEmpty()) {
            // Without usable server info the decision rests on local state: a file whose hash
            // matches the stored MD5 needs no update, and anything else does.
            return !isSoFileReady(); // 如果URL无效但文件已存在，认为不需要更新
        }
        // 通过文件判断是否需要更新操作
        if (!FileUtils.isFileExists(BBPackManager.getInstance().getGameSoPath())) {
            return true; // 文件不存在需要下载
        }

        // This compares only the stored MD5 with the server's and does not hash the file, unlike
        // isSoFileReady. An empty stored value always means an update is needed.
        String savedMD5 = SpUtil.getInstance().getString("sp_key_cocos_so_md5", "");
        // MD5不匹配或为空时需要更新
        return TextUtils.isEmpty(savedMD5) || !savedMD5.equalsIgnoreCase(fileInfo.getFileMD5());
    }

    /**
     * 这个请求接口可能会发生重复请求的情况
     * 这里简单加上一个标志位，如果相同的标志位进入停止
     */
    @SuppressLint("CheckResult")
    private void requestSoFileUrl(GetFileUrlCallback callback) {
        // Re-entry guard. While LOADING, DOWNLOADING or COMPLETED the method returns at once, and
        // the caller learns the outcome only through state notifications.
        if (downloadState != DOWNLOAD_STATE_FAILED && downloadState != DOWNLOAD_STATE_NOT_READY) {
            return;
        }
        L.d("子包游戏--GameSoFileManager", "获取so文件下载地址");
        if (Objects.isNull(apiPresenter)) {
            apiPresenter = new GameApiPresenter();
        }
        // LOADING is set before the async call so that a later call stops at the guard above.
        setDownloadState(DOWNLOAD_STATE_LOADING);

        // The CPU type sent to the API is 2 when CpuUtil reports 64-bit and 1 otherwise.
        int cpuType = CpuUtil.is64Bit() ? 2 : 1;
        // The request runs on the io scheduler and results are handled on the main thread, so the
        // consumers below run on main.
        apiPresenter.getCodeFileInfo(cpuType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<GameFileInfoBeanResponse>>() {
                    @Override
                    public void accept(BaseResponse<GameFileInfoBeanResponse> response) throws Exception {
                        if (response.isSuccess() && Objects.nonNull(response.data)) {
                            GameFileInfoBeanResponse fileInfoBeanResponse = response.data;
                            if (Objects.nonNull(fileInfoBeanResponse.codeFileInfoList)) {
                                for (GameFileInfoBean gameFileInfoBean : fileInfoBeanResponse.codeFileInfoList) {
                                    // Only entries with file type 1 and dimension 1 are kept, and
                                    // with several matches the last one wins. With no match,
                                    // soFileInfo stays null and the error path below runs.
                                    if (gameFileInfoBean.getFileType() == 1 && gameFileInfoBean.getDimensionID() == 1) {
                                        soFileInfo = gameFileInfoBean;
                                    }
                                }
                            }
                        }
                        if (soFileInfo != null) {
                            if (reportEvents) {
                                BBGameEngine.getInstance().eventPortSoDownload("启动应用获取so文件信息-获取成功", "");
                            }
                            downloadCallback.onEvent("启动应用获取so文件信息-获取成功", "");
                        } else {
                            if (reportEvents) {
                                BBGameEngine.getInstance().eventPortSoDownload("启动应用获取so文件信息-获取失败", "返回信息没有目标so文件");
                            }
                            downloadCallback.onEvent("启动应用获取so文件信息-获取失败", "");
                        }
                        if (callback != null) {
                            if (soFileInfo != null) {
                                callback.onSuccess(soFileInfo);
                            } else {
                                callback.onError();
                            }
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request errors are only reported here; the checkSoUpdate callback's
                        // onError sets the FAILED state.
                        if (reportEvents) {
                            BBGameEngine.getInstance().eventPortSoDownload("启动应用获取so文件信息-获取失败", "请求接口异常：" + throwable.getMessage());
                        }
                        downloadCallback.onEvent("启动应用获取so文件信息-获取失败", "请求接口异常：" + throwable.getMessage());
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    /**
     * 开始下载so文件
     */
    private void startSoDownload(@NonNull GameFileInfoBean fileInfo) {
        // DOWNLOADING is set first so that progress reports pass dispatchState's DOWNLOADING
        // branch and reach onProgress.
        setDownloadState(DOWNLOAD_STATE_DOWNLOADING);
        if (reportEvents) {
            BBGameEngine.getInstance().eventPortSoDownload("so文件下载-开始", "");
        }
        downloadCallback.onEvent("so文件下载-开始", "");

        L.d("子包游戏--GameSoFileManager", "开始下载so文件");
        String tempDir = BBPackManager.getInstance().getGameSoPath();
        GameSoDownloadHelper.INSTANCE.startDownload(fileInfo, tempDir, new GameFileDownloadCallback() {
            @Override
            public void onSuccess() {
                downloadProgress = 100;
                // The MD5 is stored before the state turns COMPLETED, so code reacting to
                // onSuccess already sees the new reference value in isSoFileReady.
                SpUtil.getInstance().putString("sp_key_cocos_so_md5", fileInfo.getFileMD5());
                setDownloadState(DOWNLOAD_STATE_COMPLETED);
                if (reportEvents) {
                    BBGameEngine.getInstance().eventPortSoDownload("so文件下载-下载成功", "");
                }
                downloadCallback.onEvent("so文件下载-下载成功", "");
                L.d("子包游戏--GameSoFileManager", "下载so文件成功");
            }

            @Override
            public void onProgress(int progress) {
                // dispatchState reads downloadProgress when the post runs, so a newer value may be
                // delivered if another update arrives first.
                downloadProgress = progress;
                L.f("子包游戏--GameSoFileManager", "so文件下载进度=" + progress);
                notifyStateChanged();
            }

            @Override
            public void onFailed() {
                setDownloadState(DOWNLOAD_STATE_FAILED);
                if (reportEvents) {
                    BBGameEngine.getInstance().eventPortSoDownload("so文件下载-下载失败", "");
                }
                downloadCallback.onEvent("so文件下载-下载失败", "");
                L.d("子包游戏--GameSoFileManager", "下载so文件失败");
            }

            @Override
            public void onSwitchSource() {
                if (reportEvents) {
                    BBGameEngine.getInstance().eventPortSoDownload("so文件下载-切换下载源", "返回信息没有目标so文件");
                }
                // Switching source only reports an event; the state stays DOWNLOADING.
                downloadCallback.onEvent("so文件下载-切换下载源", "");
            }
        });
    }

    /**
     * so文件是否就绪（文件存在 & MD5校验）
     */
    public boolean isSoFileReady() {
        if (!FileUtils.isFileExists(BBPackManager.getInstance().getGameSoPath())) {
            return false;
        }
        String savedMD5 = SpUtil.getInstance().getString("sp_key_cocos_so_md5", "");
        // The stored MD5 must equal a freshly computed hash of the whole file, ignoring case. An
        // empty stored value means not ready.
        return !TextUtils.isEmpty(savedMD5) && savedMD5.equalsIgnoreCase(FileUtils.getFileMD5ToString(BBPackManager.getInstance().getGameSoPath()));
    }

    /**
     * 供外部调用的入口方法
     */
    public void startDownload(GameFileDownloadCallback callback) {
        // A null callback keeps the one already registered.
        if (callback != null) {
            this.downloadCallback = callback;
        }
        //没有在下载的状态，才会去执行下载动作
        if (downloadState == DOWNLOAD_STATE_NOT_READY || downloadState == DOWNLOAD_STATE_FAILED) {
            // From this call on, engine event reporting stays off because nothing in this class
            // sets reportEvents back to true. downloadCallback.onEvent still fires.
            reportEvents = false;
            checkSoUpdate();
        } else if (downloadState == DOWNLOAD_STATE_COMPLETED) {
            // When complete, onSuccess is called synchronously on the caller's thread. In LOADING
            // or DOWNLOADING only the callback is swapped, and it receives the running job's later
            // notifications.
            this.downloadCallback.onSuccess();
        }
    }

    /**
     * 重置回调
     */
    public void resetCallback() {
        downloadCallback = noopCallback;
    }

    /**
     * 是否所有的Cocos已经准备完成
     */
    public boolean isCocosAvailable(){
        // Overseas builds count as available without a download. Other builds need a COMPLETED
        // state and a file that passes the MD5 check.
        return isOverSeas() || (downloadState == DOWNLOAD_STATE_COMPLETED && isSoFileReady());
    }

    /**
     * 是否是海外包
     */
    public boolean isOverSeas(){
        return OverSeasHelper.isOverSeas();
    }

    /**
     * 统一状态通知
     */
    private void notifyStateChanged() {
        // 统一在主线程处理状态通知
        if (downloadCallback != null) {
            // Posting defers the dispatch, so dispatchState uses the state and callback current
            // when it runs, not those current when it was posted.
            mainHandler.post(() -> dispatchState());
        }
    }

    /**
     * Each state maps to at most one callback; LOADING and NOT_READY produce no notification.
     */
    private void dispatchState() {
        if (downloadState == DOWNLOAD_STATE_DOWNLOADING) {
            downloadCallback.onProgress(downloadProgress);
        } else if (downloadState == DOWNLOAD_STATE_FAILED) {
            downloadCallback.onFailed();
        } else if (downloadState == DOWNLOAD_STATE_COMPLETED) {
            downloadCallback.onSuccess();
        }
    }

    private void setDownloadState(@GameFileDownloadState int newState) {
        downloadState = newState;
        // A notification is posted even when the new state equals the old one.
        notifyStateChanged();
    }

    public interface GetFileUrlCallback {
        void onSuccess(GameFileInfoBean fileInfo);

        void onError();
    }

}
