/*
 * Declares a download service facade over audio, video, album and game downloads: adding tasks,
 * asking whether an item is downloaded or in progress, counting downloads, and bulk start, pause,
 * resume, stop, cancel and clear operations. Audio items are keyed by an id string in the query,
 * update, remove and stop calls. Three methods declare the xUtils DbException, and each of them
 * takes a DownloadInfo record directly.
 */
package com.ralbetec.jalnoren.android.download.ifs;

import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import org.xutils.ex.DbException;

public interface IDownloadCommonService {

    /**
     * Takes names, URL, path, channel and creation time but no audio id, whereas the audio query,
     * update, remove and stop methods are all keyed by one.
     */
    boolean addAudioDownload(String videoName, String audioName, String audioUrl, String audioPath, String createTime, String audioChannelName);

    boolean isAudioDownloaded(String hnyAudioId);

    boolean isAudioDownloading(String hnyAudioId);

    /**
     * The state string comes first and the audio id second; both are Strings, so swapped arguments
     * still compile.
     */
    void updateAudioDownloadInfo(String downloadState, String hnyAudioId);

    void saveDownloadInfo(DownloadInfo downloadInfo) throws DbException;

    void startAllGameDownloads();

    int getDownloadCount();

    int getDownloadingCount();


    /**
     * 添加游戏下载
     */
    boolean isGameDownloaded(GameBean gameBean);

    /**
     * Unlike IBBDownload.addVideoDownloadFromAction, payType comes fifth, right after episodeId,
     * and createTime is added; since payType and definition are both int, misplaced arguments
     * compile silently.
     */
    boolean addAlbumDownload(
            DownloadAlbumBean albumBean
            , String albumId, String type
            , String episodeId
            , int payType
            , String episodeName
            , String videoUrl
            , int definition
            , String saveFilePath
            , String coverUrl
            , String currentDefinition
            , String createTime
            , long fileSize
            , String md5
            , String browserUrl);


    /**
     * Takes the state in two forms, the String state and the DownloadState videoDownloadState,
     * alongside the album, file and definition details.
     */
    void addVideoDownloadTask(int sourceId, String albumId, String albumName
            , String videoId, String videoName
            , String videoUrl
            , String createTime
            , String albumChannelName
            , String filePath
            , String currentDefinition
            , int definition
            , String packageName
            , String coverUrl
            , int holdingDownloadCount
            , String state
            , long fileSize
            , String videoUrlSmall
            , String md5
            , long duration
            , int payType
            , DownloadState videoDownloadState
            , int group
            , String definitionText);

    void refreshDownloadList();

    void pauseAllDownloads();

    void startAllDownloads();

    void resetDownloadState();


    void removeGameDownload(String packageName);

    void removeAudioDownload(String audioId);

    void clearDownloadCache();

    /**
     * Keyed by a video id, whereas isVideoDownloading is keyed by a URL.
     */
    boolean hasDownloadTask(String videoId);

    void removeAllGameDownload();

    //中断所有正在下载的资源
    void stopAllInterrupt();

    /**
     * Needs a language besides the audio id, unlike removeAudioDownload, which takes the id alone.
     */
    void stopAudioDownload(String audioId, String language);


    void stopDownload(DownloadInfo downloadInfo) throws DbException;

    void resumeDownload(DownloadInfo downloadInfo);

    void errorAllDownload(DownloadInfo downloadInfo);

    void deleteDownloadInfo(DownloadInfo downloadInfo) throws DbException;

    void cancelAllDownloads();

    void startAllVideos();

    void pauseAllVideos();

    boolean isVideoDownloading(String hnyVideoUrl);


    void resumeAllDownloads();

    void clearCompletedDownloads();

    void releaseDownloadResources();

    void initDownloadService();

    /**
     * The boolean chooses between setting and clearing the paused flag for that one record.
     */
    void setDownloadPaused(DownloadInfo downloadInfo, boolean b);

    void clearAllDownloads();

    void stopAllAudioDownloads();

}
