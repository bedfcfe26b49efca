package com.ralbetec.jalnoren.packmanager.template;

import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;

/**
 * 下载引擎接口
 */

public interface IPackDownloadEngine {
    //暂停任务，任务存在时返回 true
    boolean pauseDownload(String key);

    //是否下载中
    boolean isDownloading(String key);

    //取消任务
    void cancelDownload(String key);

    //放入队列
    void putTask(String key, PackDownloadInfo downloadInfo);

    //开始下载
    CommonResult startDownload(PackDownloadInfo downloadInfo);

    //获取最大准备个数
    int getMaxTaskCount();
}
