/*
 * Gives access to the FILE_DOWN manager, which keeps its own persisted maps apart from the default
 * PACKAGE_DOWN one.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.download;

public class ResDownloadManager {

    /**
     * 获取文件下载工具
     */
    public static PackageDownloadManager getFileManager(){
        return PackageDownloadManager.getInstance(PackageDownloadInstanceEnum.FILE_DOWN);
    }

}
