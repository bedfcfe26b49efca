package com.ralbetec.android.gameprotocol.interfaces;

/**
 * Unlike the other route services, this one does not extend IService. Downloads are keyed by url
 * throughout.
 */
public interface IDownloadService {

    void startDownload(String url, String fileName, String fileMd5, String statisticParam);

    void startResumableDownload(String url, String title, String savePath, String fileName, boolean autoUpload, String priority);

    String getDownloadStatus(String url);

    boolean isDownloaded(String url, String fileName);

    void cancelDownload(String url);

    /**
     * pause is a boxed Boolean, so callers can pass null.
     */
    void setDownloadPaused(String url, Boolean pause);

    void setDownloadPath(String url, String path);

    String getDownloadPath(String url);
}
