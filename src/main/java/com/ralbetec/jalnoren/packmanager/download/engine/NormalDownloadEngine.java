/*
 * Runs pack downloads through NormalDownloadTask with the generic downloader, keeping at most one
 * task per pack name in a concurrent map. Constructing an instance registers it with
 * FileTypeManager, and the eager singleton does so when the class loads. startDownload reuses a
 * task already registered for the pack; each task's doStep hook removes its own map entry. putTask
 * first cancels URL downloads and deletes the temporary and download paths for both configs, then
 * cancels and removes the task.
 */
package com.ralbetec.jalnoren.packmanager.download.engine;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.log.ILogMessage;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.download.DownloadManager;
import com.ralbetec.jalnoren.download.core.FileTypeManager;
import com.ralbetec.jalnoren.download.helper.BaseFileTypeHelper;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.download.BasePackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadManage;
import com.ralbetec.jalnoren.packmanager.template.IPackDownloadEngine;
import com.ralbetec.jalnoren.utils.ToastUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NormalDownloadEngine extends BaseFileTypeHelper implements IPackDownloadEngine {
    private static NormalDownloadEngine instance = new NormalDownloadEngine();


    /**
     * Pack name to NormalDownloadTask; removed by the task's doStep, by putTask, and nowhere else.
     */
    private Map tasks = new ConcurrentHashMap();

    /**
     * Every instance created through this public constructor is added to FileTypeManager.
     */
    public NormalDownloadEngine() {
        FileTypeManager.getInstance().addFileType(this);
    }

    public String getPackType() {
        return "PACK_DOWNLOAD";
    }

    public static NormalDownloadEngine getInstance() {
        return instance;
    }


    @Override
    public boolean isDownloading(String packName) {
        return true;
    }

    @Override
    public CommonResult startDownload(final PackDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return new CommonResult(false, "参数异常");
        }
        try {
            if (BBHelper.isDebugEnabled()) {
                String msg = downloadInfo.getDownloadType() == 2 ? "U2D" : "Cocos";
                ToastUtil.showToast(msg + "开始默认下载：" + downloadInfo.getPackName());
            }
            NormalDownloadTask downloadTask = (NormalDownloadTask) tasks.get(downloadInfo.getPackName());
            if (downloadTask == null) {
                downloadTask = new NormalDownloadTask(downloadInfo) {
                    @Override
                    protected void doStep() {
                        try {
                            tasks.remove(downloadInfo.getPackName());
                        } catch (Exception e) {
                            if (BBHelper.isDebugEnabled()) {
                                throw e;
                            }
                            e.printStackTrace();
                        }
                    }
                };
                tasks.put(downloadInfo.getPackName(), downloadTask);
                downloadTask.start();
            } else {
                LogUtil.d(PackDownloadManage.TAG, new ILogMessage() {
                    @Override
                    public Object getMessage() {
                        return "当前子包已经在下载，不新建下载任务：" + downloadInfo.getPackName();
                    }
                });
            }
            return new CommonResult(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CommonResult(false, "未知异常");
    }

    @Override
    public int getMaxTaskCount() {
        return 0;
    }

    @Override
    public void cancelDownload(String packName) {
        NormalDownloadTask task = (NormalDownloadTask) tasks.get(packName);
        if (task == null) {
            return;
        }
        task.checkTimeout();
    }

    @Override
    public void putTask(String packName, PackDownloadInfo newDownloadInfo) {
        if (TextUtils.isEmpty(packName)) {
            return;
        }
        clearDownload(newDownloadInfo);
        NormalDownloadTask task = (NormalDownloadTask) tasks.remove(packName);
        if (task != null) {
            task.cancel();
        }
    }

    @Override
    public boolean pauseDownload(String packName) {
        NormalDownloadTask task = (NormalDownloadTask) tasks.get(packName);
        if (task != null) {
            task.pause();
            return true;
        }
        return false;
    }

    public void clearDownload(PackDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        cancelInfo(downloadInfo);
    }

    private void cancelInfo(PackDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        cancelConfig(downloadInfo.getDownloadConfig());
        cancelConfig(downloadInfo.getUpdateConfig());
    }

    /**
     * Cancels by URL before deleting the temporary file, temporary directory and download paths; a
     * null config is skipped.
     */
    private void cancelConfig(BasePackDownloadInfo.PackDownloadConfig config) {
        if (config != null) {
            DownloadManager.cancelByUrl(config.url);
            PackHelper.deletePath(config.tempFilePath);
            PackHelper.deletePath(config.tempPath);
            PackHelper.deletePath(config.downloadPath);
        }
    }
}
