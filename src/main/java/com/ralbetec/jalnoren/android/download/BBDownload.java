/*
 * Acts as the download module's single public entry point: a lazily created singleton that
 * forwards nearly every call to one DownloadServicePresenter built in the constructor. Work is
 * grouped into Mango and Youku video tasks, audiobook tasks, apk and game tasks, queue queries and
 * counts, and bulk stop, resume and delete operations. Callers obtain the object through
 * getInstance and then call init with a DownloadConfig, which initialises the presenter and
 * registers the module under its name. No other method checks isInit, so the presenter is reached
 * whether or not init has run. Encryption switches write to the DownloadConfig singleton, and
 * okhttpSimpleDownload goes to OkDownloadUtil without touching the presenter.
 */
package com.ralbetec.jalnoren.android.download;

import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.ifs.IBBDownload;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;
import com.ralbetec.jalnoren.android.download.service.DownloadServicePresenter;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.okhttpdownload.OkDownloadUtil;
import com.ralbetec.jalnoren.okhttpdownload.OkHttpDownloadListener;

import java.util.List;

import org.xutils.ex.DbException;

public class BBDownload extends BaseModule implements IBBDownload {
    /**
     * Becomes true only after both presenter initialisation and module registration in init
     * succeed; isInit() reports it.
     */
    private Boolean isInit = false;//是否初始化
    /**
     * volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed object.
     */
    private static volatile BBDownload bbDownload;//单例

    /**
     * The one presenter that every queue, state and persistence call below is delegated to; it is
     * created once with the singleton and never replaced.
     */
    private final DownloadServicePresenter downloadImpl;//实现类

    /**
     * Distinct integer codes 0, 1 and 2 for video file types, exposed as public constants for
     * callers.
     */
    public static final int DOWNLOAD_FILE_TYPE_MP4 = 0;
    public static final int DOWNLOAD_FILE_TYPE_HLS = 1;
    public static final int DOWNLOAD_FILE_TYPE_MOV = 2;
    public static final int MAX_DOWN_NUM = 3;

    /**
     * Private, so getInstance is the only way to create the module; the context and debug flag go
     * to BaseModule.
     */
    private BBDownload(Context context, boolean isDebug) {
        super(context, isDebug);
        downloadImpl = new DownloadServicePresenter();
    }

    /**
     * Double-checked creation: only the first call's context and isDebug are used. For example,
     * getInstance(ctx, true) followed by getInstance(otherCtx, false) returns the same debug-mode
     * object built with ctx.
     */
    public static BBDownload getInstance(Context context, boolean isDebug) {
        if (null == bbDownload) {
            synchronized (BBDownload.class) {
                if (null == bbDownload) {
                    bbDownload = new BBDownload(context, isDebug);
                }
            }
        }
        return bbDownload;
    }

    //---------------------------------------------- 芒果下载相关 --------------------------------------------------
    /*
     * 芒果初始化
     * */
    public void initMango() {
        // Switches the shared presenter to its Mango path; initYouKu switches the same presenter
        // instance to its Youku path, so both act on one shared state.
        downloadImpl.switchToMgPlayer();
    }

    /*
     * 从下载队列中删除专辑数据，并判断是否删除文件
     * @param downloadAlbumBean 专辑对象
     * @param type 处理方式
     * */
    public void deleteDownloadAlbumBean(DownloadAlbumBean downloadAlbumBean, int type, boolean deleteFile) {
        // This overload calls deleteAlbumFiles and passes deleteFile through, whereas the
        // two-argument overload calls deleteAlbum and takes no file flag.
        downloadImpl.deleteAlbumFiles(downloadAlbumBean, type, deleteFile);
    }

    /*
     * 从下载队列中删除专辑数据
     * @param downloadAlbumBean 专辑对象
     * @param type 处理方式
     * */
    public void deleteDownloadAlbumBean(DownloadAlbumBean downloadAlbumBean, int type) {
        downloadImpl.deleteAlbum(downloadAlbumBean, type);
    }

    /*
     * 获取下载任务的具体信息
     * @param albumId 专辑ID号
     * @param videoNumber 单集视频序列
     * */
    public DownloadInfo getDownloadInfoByMGVideoId(String albumId, String videoNumber) {
        // Looks the task up by album id and episode number through findVideoInfo.
        return downloadImpl.findVideoInfo(albumId, videoNumber);
    }

    /*
     * 获取下载任务的具体信息
     * @param albumId 专辑ID号
     * @param videoId 单集视频Id
     * @param videoName 单集视频名称
     * */
    public DownloadInfo getDownloadInfoByMGVideoId(String albumId, String videoId, String videoName) {
        // Unlike the two-argument overload, this routes to the presenter's findAndRemoveVideo and
        // matches on video id and name, so the two overloads are not interchangeable.
        return downloadImpl.findAndRemoveVideo(albumId, videoId, videoName);
    }

    /*
     * 新增芒果下载任务
     * @param downloadAlbumBean 下载任务的专辑对象
     * @param albumId
     * @param albumName
     * @param imagePath
     * @param albumSubTitle
     * @param describe
     * @param sourceId
     * @param albumType
     * @param videoId
     * @param fileLength
     * @param episode
     * @param state
     * @param progress
     * @param quality
     * @param audioPath
     * @param downloadUrl
     * @param type
     * */
    public void addVideoDownloadFromMangoAction(DownloadAlbumBean downloadAlbumBean, String albumId, String albumName, String imagePath, String albumSubTitle,
                                                String describe, String sourceId, int albumType, String videoId, long fileLength, int episode,
                                                DownloadState state, int progress, int quality, String audioPath, String downloadUrl,int type) throws DbException {
        // All seventeen values go to addMgAlbumTask in the same order; a DbException from the
        // presenter's storage propagates to the caller.
        downloadImpl.addMgAlbumTask(downloadAlbumBean, albumId, albumName, imagePath, albumSubTitle, describe, sourceId, albumType, videoId, fileLength, episode, state, progress, quality, audioPath, downloadUrl, type);
    }

    /*
     * 从优酷的任务签名，获取其任务的下载状态
     * */
    public DownloadInfo getDownloadInfoByYoukuId(String albumId, String videoId) {
        // The lookup is keyed on the album id and Youku video id pair.
        return downloadImpl.findYoukuInfo(albumId, videoId);
    }

    /*
     * 优酷初始化
     * */
    public void initYouKu(){
        downloadImpl.switchToYoukuPlayer();
    }

//---------------------------------------------- 优酷下载相关 --------------------------------------------------
    /*
     * 通过接口，保存下载任务与专辑信息
     * */
    public void addVideoDownloadFromYoukuAction(DownloadAlbumBean downloadAlbumBean, String albumId, String albumName, String imagePath, String albumSubTitle,
                                                String describe, int albumType, String videoId, String videoName, long fileLength, int episode,
                                                DownloadState state, int progress, String filePath, String downloadUrl,int type) throws DbException {
        // Same shape as the Mango variant but takes videoName and filePath in place of sourceId,
        // quality and audioPath, and goes to addYoukuAlbumTask.
        downloadImpl.addYoukuAlbumTask(downloadAlbumBean, albumId, albumName, imagePath, albumSubTitle, describe, albumType, videoId, videoName, fileLength, episode, state, progress, filePath, downloadUrl, type);
    }

    /*
     * 更新视频下载信息
     * */
    @Override
    public void updateVideoDownloadInfo(DownloadInfo downloadInfo){
        downloadImpl.updateVideoDownloadInfo(downloadInfo);
    }

    /**
     * Checks the flag once outside the lock and again inside it, so that concurrent first callers
     * initialise the presenter at most once.
     */
    public void init(DownloadConfig downloadConfig){
        if(!isInit) {
            synchronized (isInit) {
                if (isInit) return;

                try {
                    // The presenter is initialised with the context held by BBModuleManager, not
                    // the context that was passed to getInstance.
                    downloadImpl.init(BBModuleManager.getContext(),downloadConfig);
                    // Registers the static singleton under getModuleName(), which is "download",
                    // so other modules can find it through the module centre.
                    BBModuleManager.register(bbDownload.getModuleName(), bbDownload);// 向模块中心注册自己
                    isInit = true;
                } catch (Exception e) {
                    // A failure is only printed and not rethrown; isInit stays false, so callers
                    // must check isInit() and may call init again to retry.
                    e.printStackTrace();
                    isInit = false;
                }
            }
        }
    }

    public boolean isInit(){
        return isInit;
    }


    /*
     * 开始有声读物下载任务
     *
     * @param albumType      专辑类型
     * @param albumId        专辑ID
     * @param albumName      专辑名称
     * @param albumImage     专辑图片
     * @param albumSubTitle  专辑副标题
     * @param priceInfo      付费模式
     * @param albumDescribe  专辑描述
     * @param language       语言
     * @param sysTag         标签
     * @param ttsThemeList   主题
     * @param albumNumber    专辑总集数
     * @param bbAudioId      音频id
     * @param bbAudioUrl     音频地址
     * @param bbAudionumber  音频序列
     * @param bbAudioName    音频名称
     * @param bbAudioLength  音频时长
     * @param bbAudioImage   音频图片
     * @param bbAudioPath    音频路径
     */
    public void addAudioDownloadFromAction(int albumType, String albumId, String albumName,
                                           String albumImage, String albumSubTitle, String priceInfo, String albumDescribe,
                                           String language, String sysTag, String ttsThemeList, int albumNumber,
                                           String bbAudioId, String bbAudioUrl, int bbAudionumber, String bbAudioName,
                                           long bbAudioLength, String bbAudioImage, String bbAudioPath,
                                           long updateTime, int downloadState, DownloadState state, int progress, String desc) throws DbException {
        // Audiobook album and episode metadata, the timestamp and state values are all handed to
        // addCommonTaskDetailed in the declared order.
        downloadImpl.addCommonTaskDetailed(albumType, albumId, albumName, albumImage, albumSubTitle, priceInfo, albumDescribe, language, sysTag, ttsThemeList, albumNumber, bbAudioId, bbAudioUrl, bbAudionumber,
                bbAudioName, bbAudioLength, bbAudioImage, bbAudioPath, updateTime, downloadState, state, progress,desc);
    }

    /**
     * 获取音频下载信息
     *
     * @param ttsId   有声读物ID
     * @param albumId :专辑Id
     */
    @Override
    public DownloadInfo getDownloadInfoByAudioId(String ttsId, String albumId) {
        return downloadImpl.getDownloadInfoByAudioId(ttsId, albumId);
    }

    /**
     * 获取音频下载信息
     */
    public List<DownloadInfo> getAudioDownloadInfoListByAlbumId(int mAlbumType, String mAlbumId) {
         // Delegates to getFinishedAudioInfos, keyed by album type and album id.
         return downloadImpl.getFinishedAudioInfos(mAlbumType, mAlbumId);
    }

    /**
     * 获取视频下载信息
     */
    public List<DownloadInfo> getVideoDownloadInfoListByAlbumId(int mAlbumType, String mAlbumId) {
        // The video counterpart delegates to getFinishedVideoInfos with the same key pair.
        return downloadImpl.getFinishedVideoInfos(mAlbumType, mAlbumId);
    }

    /**
     * 获取专辑下载信息
     *
     * @param albumType 专辑类型
     * @param albumId   专辑ID
     * @return 专辑下载信息
     */
    @Override
    public DownloadAlbumBean getAudioDownloadAlbumBean(int albumType, String albumId) {
        return downloadImpl.getAudioDownloadAlbumBean(albumType, albumId);
    }

    /**
     * 删除有声读物专辑信息
     *
     * @param albumType
     * @param albumId
     */
    @Override
    public void deleteDownloadAlbumBean(String albumType, String albumId) {
        downloadImpl.deleteDownloadAlbumBean(albumType,albumId);
    }

    /**
     * 获取有声读物专辑列表
     */
    public List<DownloadAlbumBean> getAudioDownloadAlbumBeanList() {
         return downloadImpl.getAudioAlbumBeanList();
    }

    /**
     * 保存有声读物下载信息列表
     */
    public void saveAudioDownloadInfoList() throws DbException {
        // Each save method here is a separate presenter call for one category and can throw
        // DbException; saveAllDownloadInfoList covers all categories in one call.
        downloadImpl.saveAudioInfos();
    }

    public void saveApkDownloadInfoList() throws DbException {
        downloadImpl.saveApkInfos();
    }

    public void saveGameDownloadInfoList() throws DbException {
        downloadImpl.saveGameInfos();
    }

    public void saveVideoDownloadInfoList() throws DbException {
        downloadImpl.saveVideoInfos();
    }

    public void setCanAudioEncrypt(boolean isCanAudioEncrypt){
        // Writes through to DownloadConfig, which also stores the flag in the "video" preferences,
        // so the setting survives a restart and needs no init.
        DownloadConfig.getInstance().setAudioEncrypt(isCanAudioEncrypt);
    }

    public boolean addAudioDownloadTask(DownloadAlbumBean downloadAlbumBean, String albumId, String albumName,
                                        String imagePath, int albumType, String downloadItemId, String bbAudioName,
                                        int number, String bbAudioImage, String bbAudioPath, String bbAudioUrl,
                                        String audioId, long fileSize, String language, String languageList) {
         // Returns the presenter's result for addCommonAlbumTask, the same common-task path that
         // apk tasks use.
         return downloadImpl.addCommonAlbumTask(downloadAlbumBean, albumId, albumName, imagePath, albumType, downloadItemId, bbAudioName, number, bbAudioImage, bbAudioPath, bbAudioUrl, audioId, fileSize, language, languageList);
    }

    public boolean addApkDownloadTask(String downloadUrl, String saveFilePath, String taskName, String image, String category, String downloadItemId) {
        // Passes straight to addCommonDownloadTask and returns its boolean result.
        return downloadImpl.addCommonDownloadTask(downloadUrl, saveFilePath, taskName, image, category, downloadItemId);
    }

    public boolean addGameDownloadTask(GameBean gameBean) {
        // Returns the presenter's isGameDownloaded result for the bean; this method calls nothing
        // else.
        return downloadImpl.isGameDownloaded(gameBean);
    }

    /*
     * 修改离线游戏的解压路径
     * */
    public boolean setGameExtractPathByGameID(String gameID, String gameExtractPath){
       // The presenter takes the path first and the id second, which is the reverse of this
       // method's parameter order.
       return downloadImpl.updateGameExtractPath(gameExtractPath, gameID);
    }

    public boolean addVideoDownloadTask(String imagePath, String title, String bbVideoDesc, String videoId,
                                        String bbVideoName, int videoType, String languageList, int number, String downloadUrl) {
         // Returns the result of the presenter's isVideoTaskSupported for these values.
         return downloadImpl.isVideoTaskSupported(imagePath, title, bbVideoDesc, videoId, bbVideoName, videoType, languageList, number, downloadUrl);
    }

    public boolean addVideoDownloadTask(DownloadAlbumBean downloadAlbumBean, String albumId, String albumName, String imagePath,
                                        String videoId, String videoName, int albumType, String downloadUrl, int number,
                                        int fileType, int quality, int type, String language, String languageList) {
        return downloadImpl.addVideoDownloadTask(downloadAlbumBean, albumId, albumName, imagePath, videoId, videoName, albumType, downloadUrl, number, fileType, quality, type, language, languageList);
    }

    public void addVideoDownloadFromAction(DownloadAlbumBean downloadAlbumBean, String albumId, String albumName, String imagePath,
                                           String albumSubTitle, String describe, int albumType, String videoId, String videoName,
                                           long fileLength, int episode, int quality, DownloadState state, int progress,
                                           String filePath, int fileType, String downloadUrl, int type) throws DbException {
        // Fills sourceId with an empty string so that both overloads end in the same presenter
        // call. This overload declares DbException, while the one it calls declares none.
        addVideoDownloadFromAction(downloadAlbumBean, albumId, albumName, imagePath, albumSubTitle, describe, albumType, videoId, videoName, fileLength, episode, quality, state, progress, filePath, fileType, downloadUrl, "", type);
    }

    @Override
    public void addVideoDownloadFromAction(DownloadAlbumBean downloadAlbumBean, String albumId, String albumName, String imagePath,
                                           String albumSubTitle, String describe, int albumType, String videoId, String videoName,
                                           long fileLength, int episode, int quality, DownloadState state, int progress,
                                           String filePath, int fileType, String downloadUrl, String sourceId, int type) {
        downloadImpl.addVideoDownloadFromAction(downloadAlbumBean, albumId, albumName, imagePath, albumSubTitle, describe, albumType, videoId, videoName, fileLength, episode, quality, state, progress, filePath, fileType, downloadUrl, sourceId, type);
    }

    public void addDownloadFromTask(DownloadInfo downloadInfo) throws DbException {
        // Hands an existing DownloadInfo to the presenter's startDownload; storage errors surface
        // as DbException.
        downloadImpl.startDownload(downloadInfo);
    }

//---------------------------------------- 工具方法 分隔符 ------------------
    @Override
    public String[] listDependencies() {
        return new String[]{""};
    }

    @Override
    public String getModuleName() {
        // This name is the key used when init registers the module.
        return "download";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String desc() {
        // Returns an empty string in debug mode and null otherwise.
        return isDebug ? "" : null;
    }

    @Override
    public void release() {

    }

    public void onDestroy() {
        // Lets the presenter drop its listeners; call it when the module's owner is destroyed.
        downloadImpl.destroyListeners();
    }


    //---------------------------------------- 工具方法 分隔符 ------------------
    public void okhttpSimpleDownload(String url, String savePath, OkHttpDownloadListener okHttpDownloadListener) {
        // Goes straight to OkDownloadUtil with the caller's listener; the presenter and its queue
        // are not involved.
        OkDownloadUtil.getInstance().downloadFile(url, savePath, okHttpDownloadListener);
    }

    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo) {
        downloadImpl.saveDownloadInfo(downloadInfo);
    }

    @Override
    public void saveDownloadInfo2(DownloadInfo downloadInfo) {
        // A separate presenter entry point from saveDownloadInfo that takes the same argument.
        downloadImpl.saveDownloadInfo2(downloadInfo);
    }

    /**
     * 保存传入的下载信息
     *
     * @param downloadInfo : 下载信息bean
     * @param sourceId     : 数据源放回的id
     */
    @Override
    public void saveDownloadInfo(DownloadInfo downloadInfo, String sourceId) {
        downloadImpl.saveDownloadInfo(downloadInfo, sourceId);
    }

    @Override
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        downloadImpl.updateDownloadInfo(downloadInfo);
    }

    /*
     * 删除通用的下载任务，并判断是否删除文件
     * */
    public void removeDownload(DownloadInfo downloadInfo, boolean deleteFile) {
        // Passes deleteFile to updateDownloadState, whereas the one-argument removeDownload calls
        // the presenter's removeDownload.
        downloadImpl.updateDownloadState(downloadInfo, deleteFile);
    }

    @Override
    public List<DownloadInfo> getHasDownloadInfoList() {
        return downloadImpl.getHasDownloadInfoList();

    }

    /*
     * 停止指定的下载
     */
    @Override
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        // Stops one task; persisting its state can throw DbException.
        downloadImpl.stopDownload(downloadInfo);
    }

    /*
     * 恢复指定的下载
     */
    @Override
    public void resumeDownload(DownloadInfo downloadInfo) {
        downloadImpl.resumeDownload(downloadInfo);
    }

    /**
     * 停止所有下载当前添加的监听将会一并移除
     */
    public void stopAllDownload() {
        // Uses pauseAllTasks for every category at once.
        downloadImpl.pauseAllTasks();
    }

    /**
     * 停止所有视频下载
     */
    public void stopAllVideoDownload() {
        // Video has its own stop, resume and clear calls, while apk, game and audio each map onto
        // differently named common-task presenter calls.
        downloadImpl.stopAllVideoDownloads();
    }

    /*
     * 恢复所有视频下载
     * */
    public void resumeAllVideoDownload() {
        downloadImpl.resumeAllVideoDownload();
    }

    /**
     * 停止所有apk下载
     */
    public void stopAllApkDownload() {
        // Apk stop and resume map onto stopCommonTasks and resumeCommonTasks.
        downloadImpl.stopCommonTasks();
    }

    /*
     * 恢复所有apk下载
     * */
    public void resumeAllApkDownload() {
        downloadImpl.resumeCommonTasks();
    }

    /**
     * 停止所有游戏下载
     */
    public void stopAllGameDownload() {
        // Game stop and resume map onto cancelCommonTasks and restoreCommonTasks.
        downloadImpl.cancelCommonTasks();
    }

    /*
     * 恢复所有游戏下载
     * */
    public void resumeAllGameDownload() {
        downloadImpl.restoreCommonTasks();
    }

    /*
     * 恢复所有有声读物下载
     * */
    public void resumeAllAudioDownload() {
        downloadImpl.resumeAllCommon();
    }

    /**
     * 停止所有有声读物下载
     */
    public void stopAllAudioDownload() {
        // Audiobook stop and resume map onto pauseCommonService and resumeAllCommon.
        downloadImpl.pauseCommonService();
    }

    /*
     * apk
     * 恢复失败的任务
     * */
    public void resumeApkFailedDownload(){
        // Failed apk tasks go to refreshCommonTasks and failed game tasks go to resetCommonTasks.
        downloadImpl.refreshCommonTasks();
    }

    /*
     * 游戏
     * 恢复失败的任务
     * */
    public void resumeGameFailedDownload(){
        downloadImpl.resetCommonTasks();
    }

    /*
     * 删除所有apk的下载任务
     * */
    public void removeAllApkDownload(){
        // Apk deletion uses clearCommonTasks, audiobook deletion uses clearCommonQueue, and video
        // deletion uses clearVideoDownloads.
        downloadImpl.clearCommonTasks();
    }

    /*
     * 删除所有有声读物的下载任务
     * */
    public void removeAllAudioDownload(){
        downloadImpl.clearCommonQueue();
    }

    /*
     * 删除所有视频的下载任务
     * */
    public void removeAllVideoDownload(){
        downloadImpl.clearVideoDownloads();
    }

    /**
     * 更新专辑对象
     */
    @Override
    public void updateDownloadAlbumBean(DownloadAlbumBean downloadAlbumBean) {
        downloadImpl.updateDownloadAlbumBean(downloadAlbumBean);
    }

    /**
     * 更新离线下载相关老内容
     */
    public void updateOldDownloadAlbumBean() {
         downloadImpl.refreshAlbumInfo();
    }

    /**
     * 更新离线下载相关内容
     */
    public void updateOldDownloadInfo(DownloadInfo downloadInfo, int downloadState, int asyncState) {
        // downloadState and asyncState are passed unchanged as ints to saveAlbumInfo.
        downloadImpl.saveAlbumInfo(downloadInfo, downloadState, asyncState);
    }

    /**
     * 更新有声读物下载相关内容
     */
    public void updateAudioDownloadInfo(DownloadInfo downloadInfo) {
        downloadImpl.updateAudioDownloadInfo(downloadInfo);
    }

    @Override
    public List<DownloadInfo> getDownloadInfoList(DownloadInfo.Type type, String condition){
        // Filters the queue by task type and a condition string, both of which are interpreted by
        // the presenter.
        return downloadImpl.getDownloadInfoList(type,condition);
    }

    public void updateDownloadAlbumBean(DownloadInfo downloadInfo) {
         // Taking a DownloadInfo rather than an album bean, this overload routes to
         // updateAlbumForFinished.
         downloadImpl.updateAlbumForFinished(downloadInfo);
    }

    public IDownloadVideoListener getDownloadService(int position) {
        // Picks a listener by the given int through getListenerByType.
        return downloadImpl.getListenerByType(position);
    }

    public boolean isApkDownloading(String packageName) {
        // Apk checks are keyed by package name, while game checks are keyed by download URL.
        return downloadImpl.isCommonTaskRunning(packageName);
    }

    public boolean isGameDownloading(String downloadUrl) {
         return downloadImpl.isCommonTaskActive(downloadUrl);
    }

    public boolean isApkDownloadComplete(String packageName) {
        return downloadImpl.isCommonTaskExist(packageName);
    }

    public boolean isGameDownloadComplete(String downloadUrl) {
         // Returns the presenter's isAudioDownloaded result for the URL.
         return downloadImpl.isAudioDownloaded(downloadUrl);
    }

    public void setCanVideoEncrypt(boolean isCanVideoEncrypt){
        DownloadConfig.getInstance().setVideoEncrypt(isCanVideoEncrypt);
    }

//---------------------------------------- 加密方案 分隔符 ------------------
    public void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException {
        // Calls only saveDownloadInfo for the task.
        downloadImpl.saveDownloadInfo(downloadInfo);
    }

//---------------------------------------- 断点续传方案 分隔符 ------------------
    public void parseVideoTaskInterrupt(String audioPath, String albumId) {
        // The first argument is passed as the presenter's first parameter, with albumId second.
        downloadImpl.parseVideoTask(audioPath,albumId);
    }

    public void resumeAllAudioInterrupt() {
        // Delegates to clearCommonResources.
        downloadImpl.clearCommonResources();
    }

    public void stopAllAudioInterrupt() {
        downloadImpl.stopAllAudioInterrupt();
    }

    public void resumeAllVideoInterrupt() {
        downloadImpl.resumeAllVideoInterrupt();
    }

    @Override
    public void stopAllVideoInterrupt() {
        downloadImpl.stopAllVideoInterrupt();
    }

    @Override
    public void stopAllInterrupt() {
        downloadImpl.stopAllInterrupt();
    }

    public void resumeAllVideoInterruptSync() {
        // Calls the same presenter method as resumeAllVideoInterrupt; nothing here adds waiting or
        // locking.
        downloadImpl.resumeAllVideoInterrupt();
    }

    //---------------------------------------------下载队列的增删改查-------------------------------------------------
    /*
     * 获取下载任务队列中所有的下载任务
     * */
    @Override
    public List<DownloadInfo> getDownloadInfoList(){
        return downloadImpl.getDownloadInfoList();
    }

    /*
     * 获取一个视频专辑
     * */
    @Override
    public DownloadAlbumBean getVideoDownloadAlbumBean(int albumType, String albumId){
        return downloadImpl.getVideoDownloadAlbumBean(albumType, albumId);
    }

    /*
     * 获取所有的视频专辑
     * */
    @Override
    public List<DownloadAlbumBean> getVideoDownloadAlbumBeanList(){
        return downloadImpl.getVideoDownloadAlbumBeanList();
    }

    /*
     * 解析视频下载任务
     * */
    @Override
    public void parseVideoDownloadTask(String albumId, String sourceId){
        // Keyed by album id and the source id that the data source returned.
        downloadImpl.parseVideoDownloadTask(albumId, sourceId);
    }
//---------------------------------------------下载队列的增删改查 end-------------------------------------------------

    public void parseAudioTaskInterrupt(String albumId, String ttsThemeList) {
        // Audio task updates go to updateCommonTask with the album id and theme list.
        downloadImpl.updateCommonTask(albumId,ttsThemeList);
    }

    public void parseAudioDownloadTask(String albumId, String sourceId) {
         downloadImpl.refreshCommonTask(albumId,sourceId);
    }

    /*
     * 解析apk下载任务
     * */
    public void parseApkDownloadTask(String sourceId) {
        // Apk parsing delegates to removeCommonTask, and game parsing to cancelCommonTask, each
        // keyed by source id.
        downloadImpl.removeCommonTask(sourceId);
    }

    /*
     * 解析游戏下载任务
     * */
    public void parseGameDownloadTask(String sourceId) {
        downloadImpl.cancelCommonTask(sourceId);
    }

//-------------------------------------------------- 增删改查：分隔 ------------------------------------------
    /*
     * 删除所有的下载任务
     * */
    public void removeAllDownload(){
        // Clears every category through clearCommonData.
        downloadImpl.clearCommonData();
    }

    /*
     * 获取所有的任务，保存到数据库中
     * */
    public void saveAllDownloadInfoList() throws DbException {
        downloadImpl.saveAllInfos();
    }

    /*
     * 移除某个任务
     * */
    @Override
    public void removeDownload(DownloadInfo downloadInfo){
        downloadImpl.removeDownload(downloadInfo);
    }

    /*
     * 全部失败，需要收到通知
     * */
    @Override
    public void errorAllDownload(DownloadInfo downloadInfo) {
        // Hands the given task to the presenter's errorAllDownload.
        downloadImpl.errorAllDownload(downloadInfo);
    }

    /*
     * 删除所有游戏下载任务
     * */
    @Override
    public void removeAllGameDownload() {
        downloadImpl.removeAllGameDownload();
    }


//-------------------------------------------------- 增删改查：分隔 end ------------------------------------------


    /*
     * 清理旧的游戏下载任务
     * */
    public void removeOldGameDownload() {
        // Delegates to clearCommonCache.
        downloadImpl.clearCommonCache();
    }


//---------------------------------------------下载个数 start-------------------------------------------------
    /*
     * 获取APK正在下载的数量
     * */
    public int getApkDownloadingCount(){
        // Apk counts come from getCommonDownloadingCount for running tasks and getApkCount for all
        // tasks; game counts come from getCommonTaskCount and getGameCount.
        return downloadImpl.getCommonDownloadingCount();
    }

    /*
     * 获取APK下载任务的总数
     * */
    public int getApkDownloadInfoListCount(){
        return downloadImpl.getApkCount();
    }

    /*
     * 获取游戏正在下载的数量
     * */
    public int getGameDownloadingCount(){
        return downloadImpl.getCommonTaskCount();
    }

    /*
     * 获取游戏下载任务的总数
     * */
    public  int getGameDownloadInfoListCount(){
        return downloadImpl.getGameCount();
    }

    /*
     * 获取已开始的视频下载任务数量
     * */
    public int getVideoStartedTaskNum(){
        return downloadImpl.getStartedTaskNum();
    }

    /*
     * 获取下载队列中，有多少个正在下载的优酷视频
     * */
    public int getYoukuDownloaingTaskNumber(){
        // Counts only the Youku tasks the presenter reports as downloading.
        return downloadImpl.getYoukuDownloadingTaskNumber();
    }

//---------------------------------------------下载个数 end-------------------------------------------------

//---------------------------------------------下载方式监听 start-------------------------------------------------
    /*
     * 是否可以使用手机网络下载
     * */
    @Override
    public boolean canDownloadWithCellular(){
        // Reports the presenter's decision on cellular downloads.
        return downloadImpl.canDownloadWithCellular();
    }

    /*
     * 添加下载数量变化的监听
     * */
    public void addDownloadCountChangeListener(DownloadCountChangeListener listener){
        // Listeners are held by the presenter; remove each one with
        // removeDownloadCountChangeListener.
        downloadImpl.addCountChangeListener(listener);
    }

    public void removeDownloadCountChangeListener(DownloadCountChangeListener listener){
        downloadImpl.removeCountChangeListener(listener);
    }

//---------------------------------------------下载方式监听 end-------------------------------------------------

//----------------------------------------------资源下载 start-------------------------

    /*
     * 通过资源签名，获取下载对象
     * */
    @Override
    public  DownloadInfo getDownloadInfoBySourceId(String downloadId, String dataType){
        return downloadImpl.getDownloadInfoBySourceId(downloadId,dataType);
    }

    /*
     * 完成状态下，文件或任务是否已消失
     * */
    public boolean isFileOrTaskDisapperOnFinishedState(DownloadInfo downloadInfo){
        // Delegates to isDownloadInvalid, which covers a missing file or a missing task.
        return downloadImpl.isDownloadInvalid(downloadInfo);
    }

    /*
     * 完成状态下，文件是否已消失
     * */
    public boolean isFileDisappearOnFinishedState(DownloadInfo downloadInfo){
        // Delegates to isDownloadMissing, which covers the file only.
        return downloadImpl.isDownloadMissing(downloadInfo);
    }

    /*
     * 更新专辑的免费状态
     * */
    public void updateDownloadAlbumBeanByFree(int downloadAlbumBeanType, String downloadAlbumBeanId){
        // Delegates to clearAlbumPrice for the album given by type and id; the VIP variant below
        // calls clearAlbumVipPrice.
        downloadImpl.clearAlbumPrice(downloadAlbumBeanType,downloadAlbumBeanId);
    }

    /*
     * 更新专辑的会员免费状态
     * */
    public void updateDownloadAlbumBeanByVipFree(int downloadAlbumBeanType, String downloadAlbumBeanId){
        downloadImpl.clearAlbumVipPrice(downloadAlbumBeanType,downloadAlbumBeanId);
    }
//----------------------------------------------资源下载 end-------------------------

    public List<DownloadInfo> getDownloadInfoListByType(DownloadInfo.Type type){
        // Delegates to getValidDownloadInfoList, not to the unfiltered getDownloadInfoList.
        return downloadImpl.getValidDownloadInfoList(type);
    }

    public DownloadInfo getDownloadInfoByGameId(String gameIds){
        // Game lookups use the game id, and apk lookups below use the package name.
        return downloadImpl.findGameById(gameIds);
    }

    public DownloadInfo getDownloadInfoByPackageName(String packageName){
        return downloadImpl.findApkByPackageName(packageName);
    }


}
