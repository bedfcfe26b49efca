/*
 * Runs one sub-package download from request to engine start. start() marks the record as
 * downloading, tries cached file info from LocalDownloadFileFactory, and falls back to
 * NetDownloadFileFactory with one delayed retry. With file info in hand, prepareDownload picks an
 * engine by packId, reconciles and saves the download record, then posts the start job to
 * DownloadThreadManager. For an engine that reports one task at a time, it instead waits until the
 * app is in the foreground. The loading and start stages re-check isTerminalState so a record at
 * status 2 or 10 halts the chain, and removeTask drops the task from PackDownloadManage at several
 * points along the way.
 */
package com.ralbetec.jalnoren.packmanager.download;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.manager.ForegroundStateManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.packmanager.fileinfo.LocalDownloadFileFactory;
import com.ralbetec.jalnoren.packmanager.fileinfo.NetDownloadFileFactory;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackDownloadFileInfo;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.packmanager.template.IPackDownloadEngine;

//子包下载任务
public class PackDownloadTask implements ForegroundStateManager.ForegroundStateChangeListener {
    /**
     * Record shared with the rest of the pack manager; its status field drives this flow (1 while
     * downloading, and this class writes 10 on failure).
     */
    PackDownloadInfo downloadInfo;
    String packId;
    String packType;
    LocalPackInfo localPackInfo;
    PackDownloadFileInfo fileInfo;
    IPackDownloadEngine engine;
    /**
     * Copied from engine.getMaxTaskCount(); the value 1 selects the serial path that starts only
     * in the foreground, and the value is also stored in downloadInfo so a later run can detect a
     * different engine type.
     */
    int downloadType;//下载类型
    /**
     * Counts online lookups for this task instance and is not reset by start(), so once it has
     * reached 2, a later failed lookup goes straight to the failure branch.
     */
    int retryCount;
    /**
     * Set when the start job runs, so a late foreground callback does not post a second start.
     */
    boolean started = false;

    public PackDownloadTask(PackDownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        this.packId = downloadInfo.getPackName();
        // The file-info factories take the server's package id in this place.
        this.packType = downloadInfo.getId();
        localPackInfo = PackDataManager.getInstance().getLocalPackInfo(downloadInfo.getPackName());
    }

    //-------------------------------------------------开始下载任务

    public void start() {
        // Checked once without the lock so the log line is skipped, then again inside it so two
        // concurrent callers cannot both start the same record.
        if (downloadInfo != null && downloadInfo.status != 1)//未在下载中
        {
            LogUtil.e(PackDownloadManage.TAG, "============开始下载子包：" + downloadInfo.getId() + "================");
            // The local lookup and everything it chains into synchronously (online lookup, engine
            // selection, record save, a non-serial post) run while holding this task's lock; only
            // the delayed retry and the posted job run later on other threads.
            synchronized (this) {
                if (downloadInfo != null && downloadInfo.status != 1) {

                    downloadInfo.prepareStart();
                    // Status becomes 1 before any loading, so a repeated start() on the same
                    // record is ignored by the checks above.
                    downloadInfo.status = 1;
                    downloadInfo.setError(null);
                    //回调状态
                    PackStateManager.getInstance().onDownloadRetry(downloadInfo);

                    //开始下载任务
                    loadLocalFileInfo();

                    //从队列中移除
                    removeTask();
                }
            }
        }
    }

    //验证状态是否正常，是否可以进入下载流程
    private boolean isTerminalState() {
        // Statuses 2 and 10 end the flow; 10 is the failure status this class writes itself.
        int status = downloadInfo.getStatus();
        return status == 2 || status == 10;
    }

    //下载前准备工作，选择下载引擎、更新下载信息(支持两种情况：新开的下载任务；继续上一个下载任务)
    private void prepareDownload() {
        if (isTerminalState()) return;
        // Engines are looked up by pack name (packId), not by the server id.
        engine = PackDownloadManage.getInstance().findEngine(packId);
        //未找到匹配的引擎
        if (engine == null) {
            //错误：回调失败状态，抛出错误，移除任务
            downloadInfo.setStatus(10);
            downloadInfo.setError(new PackDownloadError("未知异常", "不支持该资源下载"));
            downloadInfo.notifyStatus();
            removeTask();
            return;
        }
        logState("更新下载信息");
        downloadType = engine.getMaxTaskCount();
        // Must run before startDownload because the engine receives downloadInfo already merged
        // with fileInfo and saved.
        updateDownloadInfo();
        //移除任务
        removeTask();
        // Serial engines start only while the app is in the foreground; otherwise the task
        // registers as a listener and onAppForegroundChanged starts it later. Any other value
        // starts at once.
        if (downloadType == 1) {//串行模式
            if (BBHelper.isAppOnForeground()) {
                startDownload();
            } else {
                ForegroundStateManager.getInstance().addListener(this);
            }
        } else {
            startDownload();
        }
    }

    //-------------------------------------------------加载下载信息

    private PackDownloadFileInfo getLocalFileInfo() {
        // A failed result, or one without data, is treated as having no local info.
        CommonResult<PackDownloadFileInfo> result = LocalDownloadFileFactory.getInstance().getDownloadSourceInfo(packId, packType, 0, 0);
        if (result != null && result.isSuccess() && result.getData() != null) {
            return result.getData();
        }
        return null;
    }

    //加载本地下载信息
    private void loadLocalFileInfo() {
        if (isTerminalState()) return;
        logState("获取本地下载文件信息");
        final PackDownloadFileInfo resi = getLocalFileInfo();
        // Cached info must also report isAvailable(); otherwise the flow falls through to the
        // online lookup.
        if (resi != null && resi.isAvailable()) {
            logState("本地下载文件信息获取成功");
            fileInfo = resi;
            prepareDownload();
        } else {
            logState("本地下载文件信息获取失败");
            loadOnlineFileInfo();
        }
    }

    //加载在线下载信息
    private void loadOnlineFileInfo() {
        if (isTerminalState()) return;
        // Example: the first call sets 1, which is below 2, so one retry is scheduled after 2000
        // ms; the retry sets 2, and a second failure ends the download with status 10.
        retryCount += 1;
        logState("开始获取在线下载文件信息:" + retryCount);
        CommonResult<PackDownloadFileInfo> result = null;
        result = NetDownloadFileFactory.getInstance().getDownloadSourceInfo(packId, packType, 0, 0);
        if (result != null && result.isSuccess() && result.getData() != null) {
            fileInfo = result.getData();
        }
        // The field is tested, not result: a successful lookup has just filled it, and otherwise
        // any value it already held is used.
        if (fileInfo != null) {//拿到有效下载地址
            logState("在线下载文件信息获取成功");
            String md5 = PackFileManager.getInstance().getPackMd5(packId);
            //本地无数据/本地MD5和在线MD5不一致，更新本地md5信息
            if (TextUtils.isEmpty(md5) || (!TextUtils.equals(md5, fileInfo.getPackMD5()))) {
                logState("本地无文件信息/本地MD5和在线MD5不一致，更新本地MD5信息");
                PackFileManager.getInstance().update(fileInfo);
            }
            prepareDownload();
        } else {//未拿到
            logError("在线下载文件信息获取失败：" + retryCount, result != null ? result.getMsg() : null);
            if (retryCount < 2) {
                // The task leaves the manager's queue during the wait; the delayed Runnable keeps
                // a reference to this task and continues it.
                removeTask();
                //延迟后重新请求
                logState("延迟2秒再次尝试获取在线地址");
                // The retry re-checks isTerminalState first, so a record that ended in the
                // meantime is not fetched again.
                ThreadManager.delay(new Runnable() {
                    @Override
                    public void run() {
                        loadOnlineFileInfo();
                    }
                }, 2000L);
            } else {
                logState("获取在线地址异常：" + retryCount + "/下载失败");
                //多次获取在线地址仍然失败回调
                downloadInfo.setStatus(10);
                downloadInfo.setError(new PackDownloadError("获取下载地址异常", 0, result != null ? result.getMsg() : null));
                downloadInfo.notifyStatus();
                //从队列中移除
                removeTask();
            }
        }
    }

    //---------------------------------------------------更新下载信息

    private void logState(String state) {
        LogUtil.printBorder().printInfo(PackDownloadManage.TAG, "正在获取子包下载信息:" + downloadInfo.getPackName() + "/" + downloadInfo.getId(), "状态:" + state);
    }

    private void logError(String state, String msg) {
        String type = "正在获取子包下载信息:";
        // Pack types 1 and 2 only change the log label; other values use the generic one.
        if (downloadInfo.getPackType() == 1) {
            type = "正在获取Cocos2dx子包下载信息:";
        } else if (downloadInfo.getPackType() == 2) {
            type = "正在获取Unity2D子包下载信息:";
        }
        LogUtil.printBorder().printInfo(PackDownloadManage.TAG, type + downloadInfo.getPackName() + "/" + downloadInfo.getId() + "/" + downloadInfo.getPackType(), "状态:" + state, msg);
    }

    private void removeTask() {
        PackDownloadManage.getInstance().removeDownloadTask(packId);
    }

    private void updateDownloadInfo() {
        // Both configs being absent means no earlier run was recorded, so the current engine's
        // type is stored. A stored type that differs from the engine's discards the earlier
        // download data through resetDownloadData.
        if (downloadInfo.getDownloadConfig() == null && downloadInfo.getUpdateConfig() == null) {//首次触发下载
            logState("首次触发下载");
            downloadInfo.setDownloadType(downloadType);
        } else if (downloadInfo.getDownloadType() != downloadType) {//之前下载过且下载方式不一样，重置下载数据
            logState("之前下载过且下载方式不一样，重置下载数据");
            downloadInfo.resetDownloadData();
        } else {
            logState("之前下载过");
        }
        //更新下载信息
        downloadInfo.updateFileInfo(fileInfo, false);
        // Saved after merging the new file info, so a later run sees the configs and the type
        // checked above.
        downloadInfo.save();
        logError("下载信息更新成功", "需要下载：" +
                (downloadInfo.getDownloadConfig() != null ? "子包/" + downloadInfo.getDownloadConfig().fileName : "") +
                (downloadInfo.getUpdateConfig() != null ? "  语言包/" + downloadInfo.getUpdateConfig().fileName : "")
                + "  子包版本:" + downloadInfo.getPackVersion());
    }

    //--------------------------------------------------下载处理

    private void startDownload() {
        // Runs on DownloadThreadManager; whether the engine call succeeds, fails or throws, it is
        // always followed by notifyStatus and removeTask.
        DownloadThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isTerminalState()) return;
                    started = true;
                    logState("准备开始下载");
                    //触发下载
                    CommonResult result = engine.startDownload(downloadInfo);
                    // A null result counts as failure; its message, if any, goes into the error.
                    if (result != null && result.isSuccess()) {
                        logState("开始下载成功");
                        // Success keeps status 1 and reports through onDownloadRetry, as start()
                        // does.
                        downloadInfo.status = 1;
                        //回调重试状态
                        PackStateManager.getInstance().onDownloadRetry(downloadInfo);
                    } else {
                        logState("开始下载失败");
                        //未知错误
                        downloadInfo.status = 10;
                        downloadInfo.setError(new PackDownloadError("未知异常", 0, result != null ? result.getMsg() : null));
                    }
                } catch (Exception e) {
                    // Any exception from the engine becomes status 10 with its message, instead of
                    // escaping the worker thread.
                    e.printStackTrace();
                    //未知错误
                    downloadInfo.status = 10;
                    downloadInfo.setError(new PackDownloadError("代码异常", 0, e.getMessage()));
                }
                downloadInfo.notifyStatus();
                //从队列中移除
                removeTask();
            }
        });
    }

    //---------------------------------------------视窗前后台状态回调
    @Override
    public void onProcessForegroundChanged(boolean foreground) {

    }

    @Override
    public void onAppForegroundChanged(boolean foreground) {
        // The listener is removed on the first callback in either direction, and the start is
        // posted whatever foreground flag is passed; started prevents a second post.
        ForegroundStateManager.getInstance().removeListener(this);
        if (started) return;
        startDownload();
    }
}
