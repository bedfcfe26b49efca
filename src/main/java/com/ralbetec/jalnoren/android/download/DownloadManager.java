/*
 * Static entry points for the download module. Most methods fetch the IBBDownload module through
 * getDownloader and pass their arguments straight through, sometimes fixing a value such as the
 * "zh" language or an empty fromAction. getDownloader takes the module registered under "download"
 * and, when none is registered, builds and initializes a BBDownload from DownloadConfig. The game
 * methods near the end call BBDownload.getInstance directly instead, and download() leaves the
 * module out for a single OkHttp transfer. The callbacks obtain the video encryptor here through
 * getVideoFileEncrypt.
 */
package com.ralbetec.jalnoren.android.download;

import android.util.Log;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.android.download.ifs.IBBDownload;
import com.ralbetec.jalnoren.android.download.ifs.IVideoFileEncrypt;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.android.download.util.encrypt.VideoEncryptUtil;
import com.ralbetec.jalnoren.okhttpdownload.OkDownloadUtil;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import java.util.List;

import org.xutils.ex.DbException;

public class DownloadManager {

    /**
     * Resolves the downloader on every call rather than caching it, so each wrapper uses whatever
     * module is registered at that moment.
     */
    private static IBBDownload getDownloader() {
        // The cast throws ClassCastException if something other than an IBBDownload is registered
        // under "download".
        IBBDownload bbDownload = (IBBDownload) BBModuleManager.getModule("download");
        if(bbDownload == null){
            L.warn("===DownloadManager===下载组件没有加入模块管理，重新初始化下载组件！");
            // Fallback path: a BBDownload built from the module manager's context is configured
            // with the shared DownloadConfig through init before it is returned.
            BBDownload instance = BBDownload.getInstance(BBModuleManager.getContext(),false);
            bbDownload = instance;
            instance.init(DownloadConfig.getInstance());
        }
        return bbDownload;
    }


    public static void addVideoDownloadFromAction2(DownloadAlbumBean albumBean, String videoId, String videoName, String albumId, String albumName, String compress, int sourceType,
                                                   String url, String savePath, long fileLength, int downloadSource, int audioGroup,
                                                   DownloadState state, int encryptType, String feature, int relateAudioId, String lang,String fromAction,int groupNumber) {
        // Full-argument form: every value, fromAction and groupNumber included, goes unchanged to
        // the downloader's addVideoDownloadFromAction.
        getDownloader().addVideoDownloadFromAction(albumBean,  videoId,  videoName,  albumId,  albumName,  compress,  sourceType,
                 url,  savePath,  fileLength,  downloadSource,  audioGroup,
                 state,  encryptType,  feature,  relateAudioId,  lang, fromAction,groupNumber);
    }

    public static void parseVideoDownloadTask2(String localPath,String videoId){
        getDownloader().parseVideoDownloadTask(localPath,videoId);
    }

    public static void addVideoDownload(DownloadAlbumBean albumBean, String videoId, String videoName, String albumId, String albumName, String compress, int sourceType,
                                        String url, String savePath, long fileLength, int downloadSource, int audioGroup,
                                        DownloadState state, int encryptType, String feature, int relateAudioId, String lang,int groupNumber){
        // Same as addVideoDownloadFromAction2 with fromAction set to the empty string.
        addVideoDownloadFromAction2(albumBean,  videoId,  videoName,  albumId, albumName,  compress, sourceType,
                 url,  savePath,  fileLength,  downloadSource,  audioGroup,
                 state,  encryptType,  feature,  relateAudioId,  lang, "",groupNumber);
    }

    public static List<DownloadAlbumBean> getVideoDownloadAlbumList(){
       return getDownloader().getVideoDownloadAlbumBeanList();
    }

    public static DownloadAlbumBean getVideoDownloadAlbum(int mId, String currentLanguage) {
        return getDownloader().getVideoDownloadAlbumBean(mId,currentLanguage);
    }

    public static DownloadAlbumBean getAudioDownloadAlbum(int mId) {
        // The language is fixed to "zh" here, unlike getVideoDownloadAlbum, which takes it from
        // the caller.
        return getDownloader().getAudioDownloadAlbumBean(mId,"zh");
    }

    public static void updateDownloadAlbum(DownloadAlbumBean downloadAlbum2){
        getDownloader().updateDownloadAlbumBean(downloadAlbum2);
    }

    public static void deleteDownloadAlbum(String downloadVideoAlbum,String videoName){
        getDownloader().deleteDownloadAlbumBean(downloadVideoAlbum,videoName);
    }

    public static void errorAllDownload2(DownloadInfo downloadInfo){
        // ManagerCallBack.onStarted and ManagerM3u8CallBack.onDownloadPrepare call this when free
        // space is 200 MB or less.
        getDownloader().errorAllDownload(downloadInfo);
    }

    public static List<DownloadInfo> getDownloadInfoListByType(DownloadInfo.Type type){
        // The language is fixed to "zh" here as well.
        return getDownloader().getDownloadInfoList(type,"zh");
    }

    public static DownloadInfo getDownloadInfoByAudioId2(String audioId,String type){
        return getDownloader().getDownloadInfoByAudioId(audioId, type);
    }

    public static List<DownloadInfo> getDownloadInfoList2() {
        return getDownloader().getDownloadInfoList();
    }

    public static void updateDownloadInfo2(DownloadInfo downloadInfo){
        getDownloader().updateDownloadInfo(downloadInfo);
    }

    public static void updateVideoDownloadInfo2(DownloadInfo downloadInfo){
        getDownloader().updateVideoDownloadInfo(downloadInfo);
    }

    public static List<DownloadInfo> getHasDownloadInfoList2(){
        return getDownloader().getHasDownloadInfoList();
    }

    public static void removeDownload2(DownloadInfo downloadInfo){
        getDownloader().removeDownload(downloadInfo);
    }

    public static DownloadInfo getDownloadInfoBySourceId2(String sourceId,String albumType) {
        return getDownloader().getDownloadInfoBySourceId(sourceId, albumType);
    }

    public static void saveDownloadInfo2(DownloadInfo downloadInfo){
        getDownloader().saveDownloadInfo(downloadInfo);
    }

    public static void saveDownloadInfoWithMessage(DownloadInfo downloadInfo,String msg){
        getDownloader().saveDownloadInfo(downloadInfo, msg);
    }

    public static void saveDownloadProgress(DownloadInfo downloadInfo){
        // Goes to the downloader's saveDownloadInfo2, not saveDownloadInfo; ManagerCallBack's
        // onLoading and onCancelled save through here.
        getDownloader().saveDownloadInfo2(downloadInfo);
    }

    public static void resumeDownload2(DownloadInfo downloadInfo) {
        getDownloader().resumeDownload(downloadInfo);// 开始下载
    }

    public static void stopAllInterrupt2(){
        getDownloader().stopAllInterrupt();
    }

    public static void stopAllVideoInterrupt2(){
        Log.i("DownloadNet","DownloadManager stopAllVideoInterrupt");
        getDownloader().stopAllVideoInterrupt();
    }

    public static void removeAllGameDownload2(){
        getDownloader().removeAllGameDownload();
    }

    public static boolean canDownloadWithCellular2(){
        // getDownloader is called twice, so the module lookup runs twice; false comes back only
        // when the first call yields null.
        if(getDownloader()!=null){
            return getDownloader().canDownloadWithCellular();
        }
        return false;
    }

    public static boolean isLegacyDownloadMode(){
        // Hard-wired to false; no state or configuration is consulted.
        return false;
    }

    public static IVideoFileEncrypt getVideoFileEncrypt(){
       // Returns VideoEncryptUtil's instance directly rather than through the downloader module;
       // ManagerCallBack takes its encryptor from here once per callback object.
       return VideoEncryptUtil.getInstance();
    }

    public static void stopDownload2(DownloadInfo downloadInfo) throws DbException {
        // Unlike the other wrappers, this one declares xUtils' DbException, so callers have to
        // handle it.
        getDownloader().stopDownload(downloadInfo);
    }



    /**
     * Stops every running download (the mini-program engine calls it before opening a game).
     */
    public static void stopAll() {
        // Skips getDownloader: the instance comes straight from BBDownload.getInstance, with no
        // module lookup and no init call here.
        BBDownload.getInstance(BBModuleManager.getContext(), false).stopAllDownload();
    }

    /**
     * The game download record saved under this download id (a game id, or an offline id built by
     * GameBean.assembleOfflinGameId), or null.
     */
    public static DownloadInfo getDownloadInfo(String gameId) {
        return BBDownload.getInstance(BBModuleManager.getContext(), false).getDownloadInfoByGameId(gameId);
    }

    /**
     * Whether the game download saved under this download id is waiting or running.
     */
    public static boolean isDownloading(String gameId) {
        DownloadInfo downloadInfo = getDownloadInfo(gameId);
        // A missing record counts as not downloading, and STOPPED, ERROR, FINISHED or any other
        // state gives false.
        return downloadInfo != null
                && (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING);
    }

    public static boolean addGameDownload(com.ralbetec.jalnoren.android.download.bean.GameBean gameBean) {
        return BBDownload.getInstance(BBModuleManager.getContext(), false).addGameDownloadTask(gameBean);
    }

    /**
     * Downloads one file to destPath over OkHttp, outside the download queues and their database.
     */
    public static void download(String url, String destPath, OkHttpDownloadListener listener) {
        OkDownloadUtil.getInstance().downloadFile(url, destPath, listener);
    }
}
