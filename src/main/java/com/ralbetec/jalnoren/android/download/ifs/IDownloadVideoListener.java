/*
 * Declares the video download provider as an ARouter IProvider, so an implementation can be
 * obtained through ARouter instead of being constructed directly. It covers checking whether an
 * episode may be added, writing album and episode rows, queueing tasks, per-task stop, resume,
 * pause and delete, and bulk pause, resume and interrupt. A DownloadServicePresenter is handed in
 * through bindPresenter. Three methods declare the xUtils DbException, and each takes a
 * DownloadInfo.
 */
package com.ralbetec.jalnoren.android.download.ifs;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.service.DownloadServicePresenter;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import org.xutils.ex.DbException;

public interface IDownloadVideoListener extends IProvider {

    /**
     * Shares its first eight parameters with addVideoDownloadFromAction, but coverUrl comes after
     * fParam here and right after cAssetPath there, so arguments cannot be copied across
     * unchanged.
     */
    boolean canAddVideoDownload(DownloadAlbumBean albumBean, String albumId, String type, String episodeId, String episodeName, String proUrl, int quality, String cAssetPath, int downLoadWeb, int fType, int fParam, String coverUrl, String browserUrl);

    /**
     * Besides the album fields it takes a DownloadState, a progress value and a pay state.
     */
    void updateVideoDownloadAlbum(DownloadAlbumBean albumBean, String albumId, String type, String episodeId, String episodeName, String proUrl, String coverUrl, int quality, String cAssetPath, long size, int downLoadWeb, DownloadState downLoadStatus, int progress, int fType, String createTime, String channelId, int isPayState);

    void onDestroy();

    /**
     * 判断当前下载任务是否存在
     *
     * @return 是否存在任务
     */
    boolean isDownloading(DownloadInfo downloadInfo);

    boolean canDownload(DownloadInfo downloadInfo);


    /**
     * 刷新下载数据
     */
    void refreshDownloadList();


    void startAllVideoDownloads();


    //添加资源进入下载
    void addVideoDownloadFromAction(DownloadAlbumBean albumBean, String albumId, String type, String episodeId, String episodeName, String proUrl, int quality, String cAssetPath, String coverUrl, long size, int downLoadWeb, int fType, DownloadState downLoadStatus, int progress, String fText, int fParam, String evaUrl, String channelId, int downloadPriority);

    /**
     * Looks up a single episode record by album id and episode id together.
     */
    DownloadInfo getVideoDownloadInfo(String albumId, String episodeId);

    void saveDownloadInfo(DownloadInfo downloadInfo) throws DbException;

    /**
     * 保存数据库
     */
    void saveVideoDownloadAlbum(DownloadAlbumBean fParam, String tag, String videoId, String packageName, String cover, String name, int isPayType, String url, String assetPath, long size, int downLoadWeb, DownloadState downloadState, int progress, String createTime, String channelId, int downloadPriority);

    /**
     * Like saveDownloadInfo and deleteDownloadInfo, this can throw DbException, which callers must
     * catch or pass on.
     */
    void stopDownload(DownloadInfo downloadInfo) throws DbException;

    void deleteDownloadInfo(DownloadInfo downloadInfo) throws DbException;

    void errorAllDownload(DownloadInfo downloadInfo);

    void pauseAll();

    void release();


    /**
     * @param httpUrl 地址
     */
    void parseVideoDownloadTask(String httpUrl, String referer);


    void resumeAllDownloads();

    /**
     * The boolean chooses between setting and clearing the paused flag on that one record.
     */
    void setDownloadPaused(DownloadInfo downloadInfo, boolean b);


    void resumeDownload(DownloadInfo downloadInfo);

    void stopAllInterrupt();

    /**
     * Both this and stopAllInterrupt are also declared in IBBDownload, with the same signatures.
     */
    void stopAllVideoInterrupt();

    /**
     * The only method here through which the presenter is passed in.
     */
    void bindPresenter(DownloadServicePresenter mDownloadServicePresenter);
}
