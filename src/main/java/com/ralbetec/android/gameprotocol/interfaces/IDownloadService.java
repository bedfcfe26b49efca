/*
 * Declares download control keyed by URL: start, pause, cancel, unzip, and query progress or info;
 * unlike the other service interfaces here, it does not extend IService.
 */
package com.ralbetec.android.gameprotocol.interfaces;

public interface IDownloadService {

    void startDownload(String url, String fileName, String fileMd5, String statisticParam);

    void downloadAppFile(String url, String title, String savePath, String fileName, boolean autoUpload, String priority);

    String getDownloadInfoByUrl(String url);

    boolean unZip(String url, String fileName);

    void pauseDownloadFile(String url);

    void cancelByFilePath(String url, Boolean pause);

    void cancelDownloadFile(String url, String path);

    String getDownloadProgress(String url);
}
