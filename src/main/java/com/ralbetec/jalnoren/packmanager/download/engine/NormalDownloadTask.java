/*
 * Drives one pack's install as a numbered step machine. The steps download the resource archive,
 * download the language archive, unzip each, move the extracted folders into place and record the
 * pack locally, and the subclass's doStep handles the end. runNextStep advances state and runs the
 * matching step. A step returns true when nothing is pending, so the chain continues at once, or
 * false after starting asynchronous work whose callback calls runNextStep again. Failed, slow or
 * stalled downloads rotate through addresses from ResourceDownloadState. Status, errors and
 * progress live on the shared PackDownloadInfo, and every failure, pause or cancel ends through
 * abortDownload.
 */
package com.ralbetec.jalnoren.packmanager.download.engine;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.download.DownloadManager;
import com.ralbetec.jalnoren.download.core.DownloadConfig;
import com.ralbetec.jalnoren.download.core.DownloadInfo;
import com.ralbetec.jalnoren.download.template.IDownloadListener;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.packmanager.download.BasePackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadManage;
import com.ralbetec.jalnoren.packmanager.download.PackNetWorkChangeListener;
import com.ralbetec.jalnoren.packmanager.fileinfo.NetDownloadFileFactory;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackDownloadFileInfo;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.utils.FileUtils;
import com.xs.utils.MD5Utils;
import com.ralbetec.jalnoren.utils.NetUtil;
import com.ralbetec.android.util.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses implement doStep, which runs when the chain ends, after success, failure, pause or
 * cancel alike. Network callbacks reach onNetworkChanged only after a failed download registers
 * this task with PackDownloadManage.
 */
public abstract class NormalDownloadTask implements PackNetWorkChangeListener {

    static class ResourceDownloadListenerWrapper implements IDownloadListener {
    }

    /**
     * 动态获取下载资源信息
     */
    private class NetSourceTask {
        /**
         * Cleared when a response fails validation or the server says no further retry is allowed;
         * once false, getSourceAt can only return entries already cached.
         */
        public boolean canRetry = true;

        /**
         * Level from the last accepted response, sent back with the next request.
         */
        public int level;

        /**
         * Accepted responses in arrival order. Both the resource and language states read this one
         * list by their own index, so an entry fetched for one archive is reused by the other.
         */
        public List sourceList = new ArrayList();

        /**
         * Counts only accepted responses and is sent as the attempt number, so failed requests do
         * not use up the cap in requestSource.
         */
        public int requestCount;

        /**
         * 获取数据
         *
         * @param index 数据下标，超出已有数据时请求新的数据
         */
        public CommonResult getSourceAt(int index) {
            //可以自动重试&&index>=数据大小
            if (canRetry && index >= sourceList.size()) {
                // At most one new entry is fetched per call. With 2 cached entries and index 5,
                // one request brings the size to 3, and the range check below still reports no
                // more data.
                CommonResult result = requestSource();
                if (result == null) {
                    return new CommonResult(false, "没有更多数据");
                }
                // A failed response leaves canRetry unchanged, so a later call may request again.
                if (!result.isSuccess() || result.getData() == null) {
                    return new CommonResult(false, result.getMsg(), result.getDescribe());
                }
                PackDownloadFileInfo fileInfo = (PackDownloadFileInfo) result.getData();
                if (fileInfo == null) {
                    canRetry = false;
                    return new CommonResult(false, "没有更多数据");
                } else {
                    //MD5对比，如果动态获取的数据MD5不一致，就不再重试
                    if (!TextUtils.isEmpty(packMd5) && !TextUtils.equals(fileInfo.getPackMD5(), packMd5)) {
                        canRetry = false;
                        return new CommonResult(false, "动态获取的子包MD5不匹配", packMd5 + "/" + fileInfo.getPackMD5());
                    }
                    if (!TextUtils.isEmpty(langMd5) && !TextUtils.equals(fileInfo.getLangMD5(), langMd5)) {
                        canRetry = false;
                        return new CommonResult(false, "动态获取的语言包MD5不匹配", langMd5 + "/" + fileInfo.getLangMD5());
                    }

                    //对比包的类型
                    if (packType != fileInfo.getPackType()) {
                        canRetry = false;
                        return new CommonResult(false, "动态获取的子包类型不匹配");
                    }

                    //保存获取到的数据
                    requestCount++;
                    // The response itself decides whether more entries may be requested and at
                    // which level.
                    canRetry = fileInfo.isCanRetry();
                    level = fileInfo.getLevel();
                    sourceList.add(fileInfo);
                }
            }

            // Reached when canRetry is false, or when one fetch was not enough to reach the index.
            if (index >= sourceList.size()) {
                return new CommonResult(false, "没有更多数据");
            }

            return new CommonResult(sourceList.get(index));
        }

        /**
         * 获取网络资源
         *
         */
        private CommonResult requestSource() {
            // Hard cap of 10 accepted responses per task; requestCount never resets.
            if (requestCount >= 10) {
                return new CommonResult(false, "尝试达到最大次数");
            }

            // Asks for an entry by pack name, source id, attempt number and level.
            return NetDownloadFileFactory.getInstance().getDownloadSourceInfo(packId, packSource, requestCount, level);
        }
    }

    /**
     * Hands out replacement URLs for one archive, type 0 for the resource archive and type 1 for
     * the language archive. Locally known addresses come first, then dynamic ones from netSource.
     */
    private class ResourceDownloadState {
        /**
         * Index into netSource's list, advanced only after a dynamic entry is actually used.
         */
        private int downloadCount;
        private List urlQueue;
        private int type;

        public ResourceDownloadState(int type, String currentUrl) {
            this.type = type;
            List list = loadUrlList();
            if (list != null && list.size() > 0) {
                urlQueue = new ArrayList(list);
                // Drops the address already in use so it is not handed out again first. For
                // example, [a, b, c] with current b leaves [a, c].
                urlQueue.remove(currentUrl);
            }
        }

        private List loadUrlList() {
            switch (type) {
                case 0:
                    return PackFileManager.getInstance().getPackDownloadUrlList(packId);
                case 1:
                    return PackFileManager.getInstance().getLangDownloadUrlList(packId);
            }
            // Any other type has no local list, so urlQueue stays null and only dynamic sources
            // are used.
            return null;
        }

        public CommonResult nextUrl() {
            //从本地获取下一地址
            if (urlQueue != null && urlQueue.size() > 0) {
                return new CommonResult<>((String) urlQueue.remove(0));
            }

            // The local queue is empty, so this state's next unused dynamic entry is requested or
            // read from the cache.
            CommonResult result = netSource.getSourceAt(downloadCount);
            if (result == null || !result.isSuccess() || result.getData() == null) {
                return new CommonResult(false, result.getMsg(), result.getDescribe());
            }
            PackDownloadFileInfo info = (PackDownloadFileInfo) result.getData();
            if (info == null) {
                return new CommonResult(false, "获取到的下载信息为空");
            }
            downloadCount++;
            // The fetched entry is passed to PackFileManager.update before its URL is returned.
            PackFileManager.getInstance().update(info);
            switch (type) {
                case 0:
                    return new CommonResult<>(info.getPackUrl());
                case 1:
                    return new CommonResult<>(info.getLangUrl());
            }
            return new CommonResult<>(false, "资源类型异常");
        }
    }

    /**
     * One download attempt of one config from one URL. A new instance is created for every start
     * or switch and is kept in currentResourceTask.
     */
    class DownloadResourceTask {
        BasePackDownloadInfo.PackDownloadConfig config;
        IDownloadListener listener;
        ResourceDownloadState state;

        DownloadResourceTask(BasePackDownloadInfo.PackDownloadConfig config, ResourceDownloadState state) {
            this.config = config;
            this.state = state;
        }

        /**
         * Switches address only when getPercent() is still 0. Called from progress with appMode
         * false, it also needs less than 400 KB downloaded, so 300 KB switches and 500 KB keeps
         * going. Called from checkTimeout with appMode true, the size is ignored.
         */
        private void handleSlowDownload(boolean appMode) {
            if (config.getPercent() == 0 && (appMode || config.downloadedSize < 400 * 1024)) {//下载内容小于指定值，切换下载地址
                // Clearing currentResourceTask stops checkTimeout from firing again for this
                // attempt. Removing the listener keeps callbacks from the paused transfer out of
                // the flow.
                currentResourceTask = null;
                DownloadManager.removeDownloadListenerByUrl(config.fileName, listener);
                DownloadManager.pauseByUrl(config.fileName);

                // If no other address is available, the pack fails with a slow-download error and
                // the flow ends.
                if (!switchDownloadUrl(config, state)) {
                    packInfo.setStatus(10);
                    PackDownloadError error = new PackDownloadError("下载超时", "龟速下载");
                    error.setUrl(config.fileName);
                    packInfo.setError(error);
                    abortDownload();
                } else {
                    logInfo("龟速下载切换地址成功", "龟速地址:" + config.fileName);
                    // saveProgress resets the pack start time, so the 40-second slow window
                    // restarts for the new address.
                    saveProgress();
                }
            }
        }

        /**
         * @return 如果文件已经存在则返回true
         */
        private boolean startDownload() {
            // An existing file at the cache path for this URL is treated as a completed download,
            // with no network request.
            final String downloadPath = PackHelper.getDownloadCachePath(config.fileName);
            if (FileUtils.pathExists(downloadPath)) {
                //存在则不下载，直接作为下载成功
                config.status = 2;
                config.downloadedSize = config.totalSize;
                config.tempPath = downloadPath;
                if (packInfo.updateState()) {
                    //状态有变化时保存
                    saveProgress();
                }
                logStep("已下载过！！！");
                // True lets processState return true, so runNextStep moves straight on to the next
                // step.
                return true;
            } else {
                logStep("准备下载");
                DownloadConfig downloadConfig;
                downloadConfig = DownloadConfig.create(
                        NormalDownloadEngine.getInstance().getPackType(),
                        config.fileName,
                        downloadPath);
                downloadConfig.setReDownload(false);
                config.status = 1;
                // Clears any availability mark for this URL. After this, switchDownloadUrl only
                // refuses to switch if the address is marked available again.
                AvailableUrlManager.getInstance().removeUrl(config.fileName);
                //重置超时
                lastProgressTime = SystemClock.uptimeMillis();
                //记录当前下载地址
                currentUrl = config.fileName;
                IDownloadListener wrappedListener = new IDownloadListener() {
                    @Override
                    public void onDownloadError(final DownloadInfo downloadInfo, final int code, final String msg) {
                        // The error is handled on a ThreadManager thread rather than the callback
                        // thread.
                        ThreadManager.run(new Runnable() {
                            @Override
                            public void run() {
                                //根据当前的网络状态，确定是否在此报错
                                if (NetUtil.isNetworkAvailable(true) && !PackDownloadManage.getInstance().isNetChangeScheduled()
                                        || !PackDownloadManage.getInstance().addNetChangeListener(NormalDownloadTask.this)) {
                                    logStepDetail("下载失败尝试新地址:", "下载失败:" + code + "/" + msg, config.fileName);
                                    //切换备用地址，如果不能下载了再出错误
                                    if (switchDownloadUrl(config, state)) {
                                        logInfo("尝试成功:", "下载失败:" + code + "/" + msg);
                                        return;
                                    }
                                    config.status = 0;
                                    packInfo.setStatus(10);

                                    //设置更准确的下载错误
                                    String title = NormalDownloadTask.this.state == 1 ? "下载资源包异常" : "下载语言包异常";
                                    packInfo.setError(new PackDownloadError(title, code, msg, downloadInfo.getUrl()));

                                    if (BBHelper.isDebugEnabled()) {
                                        logInfo("下载失败", code + "/" + msg + ":" + downloadInfo.getUrl());
                                    }
                                    abortDownload();
                                    return;
                                }
                                // Registration succeeded, so the task waits for onNetworkChanged
                                // to resume or fail the step.
                                logInfo("网络不可用导致下载失败", "等待两秒");
                            }
                        });
                    }

                    @Override
                    public void onDownloadProgress(DownloadInfo downloadInfo, long current, long total, float speed) {
                        //重置超时监听
                        lastProgressTime = SystemClock.uptimeMillis();
                        //龟速下载直接切换
                        if (System.currentTimeMillis() - packInfo.getStartTime() > 40 * 1000) {
                            handleSlowDownload(false);
                        }
                        config.status = 1;
                        // Both sizes are copied from the engine on every update, so getPercent and
                        // the saved progress follow the transfer.
                        config.totalSize = downloadInfo.getTotalSize();
                        config.downloadedSize = downloadInfo.getDownloadedSize();
                        logStepDetail("更新下载进度状态", "MaxSize:" + config.totalSize, "" + config.downloadedSize + "/" + config.getPercent());
                        //通知进度
                        notifyPackChanged(packId);
                    }

                    @Override
                    public void onDownloadComplete(DownloadInfo downloadInfo) {
                        lastProgressTime = SystemClock.uptimeMillis();
                        config.status = 2;
                        config.tempPath = downloadPath;
                        logInfo("下载成功", downloadPath);
                        //标记下载成功后执行下一步骤
                        ThreadManager.run(new Runnable() {
                            @Override
                            public void run() {
                                runNextStep();
                            }
                        });
                    }
                };

                listener = wrappedListener;
                DownloadManager.download(downloadConfig, listener);
                // False tells the caller to stop and wait for the listener to continue the chain.
                return false;
            }
        }

        /**
         * Used by checkTimeout for failure reporting; empty when there is no config.
         */
        public String getCurrentUrl() {
            if (config == null) {
                return "";
            }
            return config.fileName;
        }
    }

    /**
     * Created on the first download of each archive and kept across address switches, so the URL
     * queue and dynamic index carry over.
     */
    ResourceDownloadState langState;
    ResourceDownloadState resourceState;
    int packType;
    String packId;
    String packTitle;
    String packSource;
    String packMd5;
    String langMd5;

    PackDownloadInfo packInfo;
    /**
     * Shared by both states, so the request cap and cached entries cover the resource and language
     * archives together.
     */
    NetSourceTask netSource = new NetSourceTask();
    /**
     * The running attempt; checkTimeout only runs slow-download handling while this is non-null.
     */
    DownloadResourceTask currentResourceTask;
    /**
     * Last URL handed to the download engine, reported in timeout errors.
     */
    String currentUrl;

    //是否已启动
    boolean started = false;
    /**
     * Uptime in milliseconds of the last download activity. 0 disables checkTimeout, and
     * processState sets it to 0 before every step.
     */
    long lastProgressTime = 0;
    //当前步骤
    int stepState = 0;
    /**
     * Flow position 0, 1 to 5, 10, then 11 as the terminal value set by advanceState,
     * abortDownload and cancel.
     */
    int state = 0;

    /**
     * An archive that extracts to a null or empty name list counts as a failure. Any Throwable
     * becomes a failed result carrying its message.
     */
    private CommonResult unzipArchive(String filePath, String outputDir) {
        try {
            List fileNames = ZipUtils.unzipFile(filePath, outputDir);
            if (fileNames != null && fileNames.size() != 0) {
                return new CommonResult(true);
            }
            LogUtil.e("PackDownload", "解压失败:" + outputDir);
            return new CommonResult(false, "解压失败");
        } catch (Throwable ex) {
            ex.printStackTrace();
            return new CommonResult(false, ex.getMessage());
        }
    }

    /**
     * 解压下载好的语言包
     */
    private boolean unzipLanguagePack() {
        String desc;
        // The update config holds the language archive, and the download config holds the resource
        // archive.
        final BasePackDownloadInfo.PackDownloadConfig langConfig = packInfo.getUpdateConfig();
        final BasePackDownloadInfo.PackDownloadConfig resConfig = packInfo.getDownloadConfig();
        if (langConfig == null) {
            desc = "语言包无需解压";
        } else if (langConfig.status == 10 || langConfig.status == 3) {
            desc = "语言包已解压过";
        } else {
            if (!TextUtils.isEmpty(langConfig.tempFilePath) && FileUtils.pathExists(langConfig.tempFilePath)) {
                logStep("有解压未完成的文件存在，正在删除该文件");
                // Only for pack type 1 is a leftover staging folder removed before extracting
                // again.
                if (packType == 1) {
                    PackHelper.deletePath(langConfig.tempFilePath);
                }
            }

            // The pack root path is derived from the pack name and MD5 when none is stored yet.
            if (TextUtils.isEmpty(packInfo.getUrl())) {
                packInfo.setUrl(PackHelper.getPackFilePath(packInfo.getPackName(), packInfo.resolvePackMd5()));
            }

            langConfig.downloadPath = PackHelper.getLocalFilePath(packInfo.getUrl(), packInfo.getPackName(), langConfig.filePath, packInfo.getPackType());
            logStep("延迟500毫秒开始解压语言包");
            ThreadManager.delay(new Runnable() {
                @Override
                public void run() {
                    logStep("开始解压语言包");
                    // When both archives target the same folder, the language archive extracts
                    // into the resource archive's staging folder, so they are installed together.
                    langConfig.tempFilePath = resConfig != null && TextUtils.equals(resConfig.downloadPath, langConfig.downloadPath) ? resConfig.tempFilePath : null;
                    // Pack type 1 keeps an existing target and stages into a side folder; other
                    // types extract straight into the target.
                    final CommonResult result = unzipConfig(langConfig, packType != 1);
                    if (result.isSuccess()) {
                        logStep("语言包解压成功");
                        saveProgress();
                        runNextStep();
                    } else {
                        logError("语言包解压失败", result);
                        packInfo.setStatus(10);
                        PackDownloadError error = new PackDownloadError("解压语言包异常", 0, result.getMsg(), langConfig.fileName);
                        error.setFileMD5((String) result.getData());
                        packInfo.setError(error);
                        abortDownload();
                    }
                }
            }, 500);

            // False pauses the chain; the delayed runnable calls runNextStep on success or
            // abortDownload on failure.
            return false;
        }

        logStep(desc);
        return true;
    }

    /**
     * 解压下载好的资源包
     */
    private boolean unzipResourcePack() {
        String desc;
        // The download config is the resource archive set up by downloadResourcePack.
        final BasePackDownloadInfo.PackDownloadConfig resConfig = packInfo.getDownloadConfig();
        if (resConfig == null) {
            desc = "资源包无需解压";
        } else if (resConfig.status == 10 || resConfig.status == 3) {
            desc = "资源包已解压过";
        } else {
            if (!TextUtils.isEmpty(resConfig.tempFilePath) && FileUtils.pathExists(resConfig.tempFilePath)) {
                logStep("有解压未完成的文件存在，正在删除该文件");
                // A leftover staging folder from an interrupted extraction is always removed here,
                // unlike the language path.
                PackHelper.deletePath(resConfig.tempFilePath);
            }

            if (TextUtils.isEmpty(packInfo.getUrl())) {
                packInfo.setUrl(PackHelper.getPackFilePath(packInfo.getPackName(), packInfo.resolvePackMd5()));
            }

            // Unlike the language archive, the target is the pack type's resource subfolder under
            // the pack root.
            resConfig.downloadPath = PackHelper.getResourceSubDir(packInfo.getUrl(), packInfo.getPackType());
            logStep("延迟200毫秒开始解压资源包");
            ThreadManager.delay(new Runnable() {
                @Override
                public void run() {
                    logStep("开始解压资源包");
                    // Clearing the staging path makes unzipConfig choose a fresh one.
                    resConfig.tempFilePath = null;
                    // False keeps an existing target in place, so extraction goes to a side folder
                    // that unzipAndInstall later swaps in.
                    final CommonResult result = unzipConfig(resConfig, false);
                    if (result.isSuccess()) {
                        logStep("资源包解压成功");
                        saveProgress();
                        runNextStep();
                    } else {
                        logError("资源包解压失败", result);
                        packInfo.setStatus(10);
                        PackDownloadError error = new PackDownloadError("解压资源包异常", 0, result.getMsg(), resConfig.fileName);
                        error.setFileMD5((String) result.getData());
                        packInfo.setError(error);
                        abortDownload();
                    }
                }
            }, 200);

            // The delayed runnable continues the chain or aborts it.
            return false;
        }

        logStep(desc);
        return true;
    }

    /**
     * 解压zip文件
     *
     */
    private CommonResult unzipConfig(final BasePackDownloadInfo.PackDownloadConfig config, boolean deleteOldFile) {
        // A missing archive resets the config, so a later run downloads it again.
        if (this.packInfo == null || config == null || !FileUtils.pathExists(config.tempPath)) {
            if (config != null) {
                config.reset();
            }
            return new CommonResult(false, "zip文件不存在");
        }

        // filePath holds the expected MD5 of the archive; an empty value skips verification.
        if (!TextUtils.isEmpty(config.filePath)) {
            //校验解压的MD5
            String newMD5 = MD5Utils.getFileMd5(new java.io.File(config.tempPath));
            if (!TextUtils.equals(newMD5, config.filePath)) {
                LogUtil.e("PackDownload", "MD5校验失败###本地Zip包MD5值：" + newMD5 + "/服务端MD5值：" + config.filePath);
                //MD5校验失败需要直接删除
                PackHelper.deletePath(config.tempPath);
                //重置配置状态
                config.reset();
                // The computed MD5 is returned as data, and the callers attach it to the error.
                return new CommonResult(newMD5, false, "MD5校验失败", "");
            }
        }

        // Chooses the staging folder. For downloadPath /p/res with /p/res existing and
        // deleteOldFile false, it extracts to /p/res_unzip. Otherwise it extracts into /p/res,
        // creating the parent folder.
        if (TextUtils.isEmpty(config.tempFilePath)) {
            File target = new File(config.downloadPath);
            //设置解压的临时目录，解压后需要重命名,如果存在目标文件夹，则设置
            if (target.exists() && !deleteOldFile) {
                config.tempFilePath = config.downloadPath + "_unzip";
            } else {
                config.tempFilePath = config.downloadPath;
                FileUtils.ensureDirectory(target.getParentFile());
            }
        }

        final CommonResult oriResult = unzipArchive(config.tempPath, config.tempFilePath);
        // A failed extraction removes both the archive and the partial output and resets the
        // config, so the next run starts from download.
        if (!oriResult.isSuccess()) {
            PackHelper.deletePath(config.tempPath);
            PackHelper.deletePath(config.tempFilePath);
            config.reset();
            return new CommonResult(false, oriResult.getMsg(), oriResult.getDescribe());
        }

        //设置zip文件已经解压
        config.markDone();
        packInfo.save();
        PackHelper.deletePath(config.tempPath);
        return new CommonResult(true, "解压成功");
    }

    /**
     * Cancels the transfer and deletes the cached archive, the staging folder and the final folder
     * of one config.
     */
    private void cleanupConfig(BasePackDownloadInfo.PackDownloadConfig config) {
        if (config != null) {
            DownloadManager.cancelByUrl(config.fileName);
            PackHelper.deletePath(config.tempPath);
            PackHelper.deletePath(config.tempFilePath);
            PackHelper.deletePath(config.downloadPath);
        }
    }

    /**
     * 执行流程步骤--用于外部使用
     */
    final void runNextStep() {
        // Recursion continues while steps finish at once. For example, with both configs already
        // extracted, steps 3 and 4 return true and step 5 runs in the same call.
        if (advanceState()) {
            if (processState()) {
                //流程如果不阻塞一直执行
                runNextStep();
            }
        } else {
            //流程结束后交由子类处理
            doStep();
        }
    }

    /**
     * 流程结束后执行
     */
    protected abstract void doStep();

    /**
     * 推进到下一个步骤
     *
     * @return true：已推进到下一步骤；false：没有可执行的下一步骤
     */
    private boolean advanceState() {
        // Fixed order 0, 1, 2, 3, 4, 5, 10. From 10, or from 11 or any other value, it returns
        // false, so runNextStep calls doStep.
        switch (state) {
            case 0:
                this.state = this.stepState = 1;
                return true;
            case 1:
                this.state = this.stepState = 2;
                return true;
            case 2:
                this.state = this.stepState = 3;
                return true;
            case 3:
                this.state = this.stepState = 4;
                return true;
            case 4:
                this.state = this.stepState = 5;
                return true;
            case 5:
                this.state = this.stepState = 10;
                return true;
            //结束不需要执行新状态
            case 10:
                // Only state moves to 11; stepState stays 10 for logging.
                this.state = 11;
                break;
        }
        return false;
    }

    private void refreshLocalData() {
        logStep("开始更新本地数据");
        // The stored local record is read before the update, so its old root path can be removed
        // afterwards.
        final LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(packId);
        String oldRootPath = null;
        if (localPackInfo != null) {
            oldRootPath = localPackInfo.getRootPath();
            if (localPackInfo.getDownloadType() == 1) {
                // A local record with download type 1 has its entry in GameAssetsDownloadEngine
                // set to null.
                GameAssetsDownloadEngine.getInstance().putTask(localPackInfo.getKey(), null);
            }
        }

        boolean result = PackDataManager.getInstance().updateLocalGameInfo(packInfo);
        if (result) {
            // Status 3 is set only after PackDataManager accepts the new info.
            packInfo.setStatus(3);
            //保存最新数据状态
            packInfo.updateState();
            logStep("本地数据更新完成");
            // The old root is deleted only when it is not a substring of the new pack URL.
            if (!TextUtils.isEmpty(oldRootPath) && !oldRootPath.contains(packInfo.getUrl())) {
                logInfo("删除本地旧数据", oldRootPath);
                PackHelper.deletePath(oldRootPath);
            }
        } else {
            logStep("本地数据更新异常");
            // On failure, changes on packInfo are rolled back and a generic error is set unless a
            // more specific one already exists.
            packInfo.rollback();
            packInfo.setStatus(10);
            if (packInfo.getError() == null) {
                packInfo.setError(new PackDownloadError("子包更新异常", 0, "子包数据更新异常"));
            }
        }

        // Success or failure, this is the last step, and abortDownload ends the chain.
        abortDownload();
    }

    /**
     * @return true:返回true就是不进行网络请求，外层可以继续运行;false:外层不能执行
     */
    private boolean downloadLanguagePack() {
        // No language config means there is no language archive, so the step passes.
        BasePackDownloadInfo.PackDownloadConfig config = packInfo.getUpdateConfig();
        if (config == null) {
            logStep("无需下载语言包！！！");
            return true;
        }

        //首次下载时创建下载状态
        if (langState == null) {
            langState = new ResourceDownloadState(1, config.fileName);
        }

        return startDownloadTask(config, langState);
    }

    private boolean startDownloadTask(BasePackDownloadInfo.PackDownloadConfig config, ResourceDownloadState state) {
        // Replaces any previous attempt, so checkTimeout and handleSlowDownload always see the
        // newest one.
        currentResourceTask = new DownloadResourceTask(config, state);
        return currentResourceTask.startDownload();
    }

    /**
     * @return true:返回true就是不进行网络请求，外层可以继续运行;false:外层不能执行
     */
    private boolean downloadResourcePack() {
        BasePackDownloadInfo.PackDownloadConfig config = packInfo.getDownloadConfig();
        if (config == null) {
            logStep("无需下载资源包！！！");
            return true;
        }

        //首次下载时创建下载状态
        if (resourceState == null) {
            resourceState = new ResourceDownloadState(0, config.fileName);
        }

        return startDownloadTask(config, resourceState);
    }

    /**
     * 执行当前步骤
     *
     *
     * @return true：执行成功，可以顺次继续下一个步骤执行；false：执行失败，不能继续执行
     */
    private boolean processState() {
        // The loop body runs once. Its initializer turns stall detection off until startDownload
        // sets a fresh time.
        for (lastProgressTime = 0; ; ) {
            switch (state) {
                case 1:
                    saveProgress();
                    return downloadResourcePack();
                case 2:
                    saveProgress();
                    return downloadLanguagePack();
                case 3:
                    saveProgress();
                    return unzipResourcePack();
                // refreshLocalData ends the flow itself through abortDownload, so nothing follows.
                case 10:
                    refreshLocalData();
                    return false;
                case 5:
                    saveProgress();
                    return unzipAndInstall();
                case 4:
                    saveProgress();
                    return unzipLanguagePack();
            }
            // Unknown states stop the chain.
            return false;
        }
    }

    private void saveProgress() {
        // The start time set here is what both 40-second slow checks measure from.
        packInfo.setStartTime(System.currentTimeMillis());
        packInfo.save();
        notifyPackChanged(packId);
    }

    /**
     * 通知包有变化
     *
     */
    private void notifyPackChanged(String packId) {
        // Listeners are notified per pack id through PackDownloadManage.
        PackDownloadManage.getInstance().notifyBatchTasks(packId);
    }

    /**
     * Maps stepState to the step name shown in logs.
     */
    private String currentStepName() {
        switch (stepState) {
            case 1:
                return "下载子包";
            case 2:
                return "下载语言包";
            case 5:
                return "安装子包";
            case 10:
                return "本地数据更新";
            case 4:
                return "解压语言包";
            case 3:
                return "解压子包";
        }
        return "未知流程";
    }

    private int totalProgress() {
        // 0 when there is no pack info.
        if (packInfo == null) {
            return 0;
        }

        return packInfo.getDisplayPercent();
    }

    /**
     * 切换到新的下载地址重新下载
     *
     * @return true：已切换地址并重新下载；false：没有切换地址
     */
    final boolean switchDownloadUrl(final BasePackDownloadInfo.PackDownloadConfig config, final ResourceDownloadState state) {
        // Replaces the config's URL and schedules a new attempt. It returns false, with no side
        // effects, when a switch is refused or no address is left.
        logStep("检测是否获取新的下载地址");
        if (config == null || state == null) {
            logStep("检测是否获取新的下载地址异常：参数错误");
            return false;
        }

        //存在可用的，不切换直接使用
        if (AvailableUrlManager.getInstance().isAvailable(config.fileName)) {
            logStep("该地址可以下载，且进度有更新过，本次启动不再更换地址下载");
            return false;
        }

        final CommonResult result = state.nextUrl();
        if (result == null || !result.isSuccess()) {
            logError("获取新的下载地址失败", result);
            return false;
        }

        String url = (String) result.getData();
        if (TextUtils.isEmpty(url)) {
            logInfo("获取新的下载地址失败", "url 为空");
            return false;
        }

        logInfo("成功获取到新的下载地址", url);

        //选择新的地址
        String oldUrl = config.fileName;
        // The new URL is written into the config and saved before the old transfer is cancelled,
        // so a restart resumes with it.
        config.fileName = url;
        packInfo.save();
        //取消旧地址下载
        DownloadManager.cancelByUrl(oldUrl);

        logStep("延迟500毫秒再重新尝试下载");
        // The new attempt starts after 500 ms. If its file is already cached, startDownloadTask
        // returns true and the chain goes on directly.
        ThreadManager.delay(new Runnable() {
            @Override
            public void run() {
                if (startDownloadTask(config, state)) {
                    runNextStep();
                }
            }
        }, 500);
        return true;
    }

    /**
     * 安装解压后的资源
     */
    private boolean unzipAndInstall() {
        // Swaps staged folders into their final paths. A config is replaced only when its staging
        // folder differs from its target, meaning it was extracted into a side folder.
        try {
            final BasePackDownloadInfo.PackDownloadConfig downloadConfig = packInfo.getDownloadConfig();
            boolean replaceRes = downloadConfig != null && !TextUtils.equals(downloadConfig.downloadPath, downloadConfig.tempFilePath);
            if (replaceRes) {
                PackHelper.deletePath(downloadConfig.downloadPath);
            }
            final BasePackDownloadInfo.PackDownloadConfig updateConfig = packInfo.getUpdateConfig();
            boolean replaceLang = updateConfig != null && !TextUtils.equals(updateConfig.downloadPath, updateConfig.tempFilePath);
            if (replaceLang) {
                PackHelper.deletePath(updateConfig.downloadPath);
            }
            // Polls every 100 ms for up to 5 seconds until the old folders are gone. After that it
            // moves on anyway.
            if (replaceRes || replaceLang) {
                long startTime = SystemClock.uptimeMillis();
                while (SystemClock.uptimeMillis() - startTime <= 5 * 1000) {
                    boolean exists = replaceRes && FileUtils.pathExists(downloadConfig.downloadPath);
                    if (replaceLang && FileUtils.pathExists(updateConfig.downloadPath)) {
                        exists = true;
                    }

                    if (!exists) {
                        break;
                    }
                    LogUtil.d(PackDownloadManage.TAG, "正在删除旧资源");
                    Thread.sleep(100);
                }
            }

            final boolean finalReplaceRes = replaceRes;
            final boolean finalReplaceLang = replaceLang;
            // Renaming runs 100 ms later on a ThreadManager thread. The resource folder is done
            // first and saved before the language folder.
            ThreadManager.delay(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (downloadConfig != null && finalReplaceRes) {
                            PackHelper.renameFile(downloadConfig.tempFilePath, downloadConfig.downloadPath);
                        }
                        if (downloadConfig != null) {
                            downloadConfig.markPreparing();
                        }
                        packInfo.updateState();
                        //保存子包信息
                        saveProgress();

                        if (updateConfig != null && finalReplaceLang) {
                            PackHelper.renameFile(updateConfig.tempFilePath, updateConfig.downloadPath);
                        }
                        if (updateConfig != null) {
                            updateConfig.markPreparing();
                        }
                        packInfo.updateState();
                        //在这里进行旧的游戏文件删除
                        LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(packId);
                        if (localPackInfo != null) {
                            String oldRootPath = localPackInfo.getRootPath();
                            // Here the old root is deleted when it is not contained in the new
                            // pack URL, the reverse of the substring test in refreshLocalData.
                            if (packInfo != null && oldRootPath != null && !packInfo.getUrl().contains(oldRootPath)) {
                                PackHelper.deletePath(oldRootPath);
                            }
                        }
                        //保存子包信息
                        saveProgress();
                        runNextStep();
                    } catch (Exception e) {
                        e.printStackTrace();
                        packInfo.setStatus(10);
                        packInfo.setError(new PackDownloadError("解压完安装异常", 0, e.getMessage()));
                        abortDownload();
                    }
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
            packInfo.setStatus(10);
            packInfo.setError(new PackDownloadError("解压完安装异常", 0, e.getMessage()));
            abortDownload();
        }
        // Always false; the delayed runnable either continues the chain or aborts it.
        return false;
    }

    /**
     * 记录一次执行
     *
     * @param msg 运行的阶段
     */
    private void logStep(String msg) {
        // Every log line carries the pack title and id, the current step name and the display
        // percent.
        LogUtil.printBorder().printInfo(PackDownloadManage.TAG, "正在下载子包:" + packTitle + "/" + packId,
                "当前步骤：" + currentStepName(),
                "状态:" + msg,
                "总进度:" + totalProgress());
    }

    /**
     * 记录一次执行
     *
     * @param msg   运行的阶段
     * @param desc  额外的描述
     * @param desc1 额外的描述
     */
    final void logStepDetail(String msg, String desc, String desc1) {
        LogUtil.printBorder().printInfo(PackDownloadManage.TAG, "正在下载子包:" + packTitle + "/" + packId,
                "当前步骤：" + currentStepName(),
                "状态:" + msg,
                "总进度:" + totalProgress(),
                "" + desc,
                "" + desc1);
    }

    /**
     * Callers must pass a non-null result, since its message and description are read
     * unconditionally.
     */
    private void logError(String msg, CommonResult result) {
        LogUtil.printBorder().printInfo(PackDownloadManage.TAG, "正在下载子包:" + packTitle + "/" + packId,
                "当前步骤：" + currentStepName(),
                "状态:" + msg,
                "总进度:" + totalProgress(),
                "" + result.getMsg(),
                "" + result.getDescribe());
    }

    final void logInfo(String msg, String desc) {
        LogUtil.printBorder().printInfo(PackDownloadManage.TAG, "正在下载子包:" + packTitle + "/" + packId,
                "当前步骤：" + currentStepName(),
                "状态:" + msg,
                "总进度:" + totalProgress(), "" + desc);
    }

    /**
     * Saves and notifies first, then forces state 11 so runNextStep finds no next step and calls
     * doStep.
     */
    final void abortDownload() {
        //非成功,就直接退出
        saveProgress();
        //直接设置成最终状态，然后执行一次即可退出
        state = 11;
        runNextStep();
    }

    /**
     * Called after a failed download registered the task. An available network re-runs the current
     * step from state.
     */
    @Override
    public void onNetworkChanged(boolean available) {
        //网络发生变化了,尝试继续下载
        if (available) {
            // A true result means the step finished at once, so the chain continues.
            if (processState()) {
                runNextStep();
            }
        } else {
            //网络不能使用以后直接下载失败
            packInfo.setStatus(10);
            packInfo.setError(new PackDownloadError("无网络", "无网络-正在下载"));
            abortDownload();
            logInfo("下载失败", "网络切换导致下载失败");
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Both archives are paused by their current URLs.
        if (packInfo == null) {
            return;
        }
        if (packInfo.getDownloadConfig() != null) {
            DownloadManager.pauseByUrl(packInfo.getDownloadConfig().fileName);
        }

        if (packInfo.getUpdateConfig() != null) {
            DownloadManager.pauseByUrl(packInfo.getUpdateConfig().fileName);
        }

        // Only in the download states 0 to 2 is the pack marked paused and the flow ended. In
        // later states, extraction and install keep running.
        switch (state) {
            case 0:
            case 1:
            case 2:
                //下载阶段设置为暂停并结束流程
                packInfo.setStatus(2);
                abortDownload();
        }
    }

    /**
     * Intended to be called periodically. It compares uptime against lastProgressTime for stalls,
     * and wall time against the pack start time for slow downloads.
     */
    public void checkTimeout() {
        if (lastProgressTime <= 0) {
            return;
        }
        // After 120 seconds without activity, pause runs first. In download states it already
        // ended the flow as paused; the status is then overwritten with failure and saved again.
        if (SystemClock.uptimeMillis() - lastProgressTime >= 120 * 1000) {
            pause();
            packInfo.setStatus(10);
            packInfo.setError(new PackDownloadError("下载超时", 0, "超过2分钟未更新下载进度", currentUrl));
            logInfo("下载失败-下载超时", "超过2分钟未更新下载进度");
            saveProgress();
        } else if (currentResourceTask != null && (System.currentTimeMillis() - packInfo.getStartTime()) > 40 * 1000) {
            try {
                PackStateManager.getInstance().onDownloadFailed(packInfo, currentResourceTask.getCurrentUrl());
                logInfo("龟速下载", "龟速地址:" + currentResourceTask.getCurrentUrl());
                currentResourceTask.handleSlowDownload(true);
            } catch (Exception e) {
                e.printStackTrace();
                packInfo.setStatus(10);
                packInfo.setError(new PackDownloadError("下载超时", 0, e.getMessage(), currentUrl));
                abortDownload();
            }
        }
    }

    public void start() {
        // Repeated calls are ignored, so a task runs its flow at most once.
        if (this.started) {
            return;
        }
        this.started = true;
        state = 0;
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                // The first runNextStep moves state from 0 to 1 and starts the resource download
                // off the caller's thread.
                runNextStep();
            }
        });
    }

    public void cancel() {
        PackDownloadInfo info = packInfo;
        if (info == null) {
            return;
        }
        //取消需要设置为失败
        packInfo.setStatus(10);
        cleanupConfig(packInfo.getDownloadConfig());
        cleanupConfig(packInfo.getUpdateConfig());
        // abortDownload sets state 11 again and calls doStep through runNextStep.
        this.state = 11;
        abortDownload();
    }

    public NormalDownloadTask(PackDownloadInfo info) {
        packInfo = info;
        // The pack name serves as the id for file lookups, the version as the log title, and the
        // info id as the source for dynamic address requests.
        packId = info.getPackName();
        // Expected MD5s recorded locally; when empty, NetSourceTask skips the matching check.
        packMd5 = PackFileManager.getInstance().getPackMd5(packId);
        langMd5 = PackFileManager.getInstance().getLangMd5(packId);
        packType = info.getPackType();
        packTitle = info.getPackVersion();
        packSource = info.getId();
    }
}
