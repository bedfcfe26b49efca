/*
 * Declares the download manager contract: saving and updating DownloadInfo records, grouping video
 * or audio episodes under DownloadAlbumBean albums, queueing a download with its URL, save path,
 * size, checksum and priority, and stopping, resuming, removing or failing tasks. List queries
 * return raw Lists, so callers cast the elements themselves. Only stopDownload declares the xUtils
 * DbException. A nested listener reports count changes per DownloadInfo.Type.
 */
package com.ralbetec.jalnoren.android.download.ifs;

import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * @des 下载接口
 */
public interface IBBDownload {


    /**
     * Has the same signature as the one-argument saveDownloadInfo, so any difference between the
     * two lies in the implementation.
     */
    void saveDownloadInfo2(DownloadInfo downloadInfo);


    /**
     * 下载数量变化的事件监听
     */
    interface DownloadCountChangeListener {
        /**
         * Receives the type whose count changed, so a listener can refresh just that category.
         */
        void onDownloadCountChanged(DownloadInfo.Type type);
    }

    void saveDownloadInfo(DownloadInfo downloadInfo);

    void saveDownloadInfo(DownloadInfo downloadInfo, String albumId);

    /**
     * 保存或者更新下载信息
     */
    void updateDownloadInfo(DownloadInfo downloadInfo);

    /**
     * 获取下载视频的DownloadAlbumBean
     */
    DownloadAlbumBean getVideoDownloadAlbumBean(int sourceId, String albumId);

    /**
     * Raw List: the element type is not checked by the compiler, so a wrong cast fails only when
     * an element is used.
     */
    List getVideoDownloadAlbumBeanList();

    /**
     * 保存或者更新视频专辑的下载信息的DownloadAlbumBean
     */
    void updateVideoDownloadInfo(DownloadInfo downloadInfo);

    /**
     * 添加视频或音频的下载
     */
    void addVideoDownloadFromAction(DownloadAlbumBean albumBean
            , String albumId, String type
            , String episodeId, String episodeName
            , String videoUrl
            , int definition
            , String saveFilePath
            , String coverUrl
            , long fileSize
            , int payType
            , int downloadType
            , DownloadState downloadState
            , int downCount
            , String currentDefinition
            , int sourceId
            , String md5
            , String browserUrl
            , int priority);

    //更新视频或音乐专辑的DownloadAlbumBean
    void updateDownloadAlbumBean(DownloadAlbumBean albumBean);

    //删除视频或音乐专辑的DownloadAlbumBean
    void deleteDownloadAlbumBean(String gameName, String id);

    /**
     * Takes a video id and a format id, whereas addVideoDownloadFromAction is given a ready video
     * URL and save path.
     */
    void parseVideoDownloadTask(String videoId, String formatId);

    //获取已有的下载列表
    List getHasDownloadInfoList();

    DownloadAlbumBean getAudioDownloadAlbumBean(int audio, String id);

    //去掉所有游戏的下载资源
    void removeAllGameDownload();

    //中断所有正在下载的资源
    void stopAllInterrupt();

    void removeDownload(DownloadInfo downloadInfo);

    /**
     * The only method here declaring DbException, so callers must handle a database failure when
     * stopping a task.
     */
    void stopDownload(DownloadInfo downloadInfo) throws DbException;

    void resumeDownload(DownloadInfo downloadInfo);

    void errorAllDownload(DownloadInfo downloadInfo);

    //根据下载状态得到下载列表
    List getDownloadInfoList(DownloadInfo.Type gameType, String downloadState);

    //获取所有的下载
    List getDownloadInfoList();

    //通过来源编号（SourceId）获取下载的信息
    DownloadInfo getDownloadInfoBySourceId(String type, String sourceId);

    //通过来源编号（SourceId） 和专辑编号获取下载的信息
    DownloadInfo getDownloadInfoByAudioId(String albumId, String sourceId);

    //中断所有视频下载
    void stopAllVideoInterrupt();

    /**
     * Same signature as IDownloadConfigSwitcher.canDownloadWithCellular, though this interface
     * does not extend it.
     */
    boolean canDownloadWithCellular();


}
