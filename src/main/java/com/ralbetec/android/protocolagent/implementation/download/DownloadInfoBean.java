/*
 * Mutable per-download record of URL, target path, byte counts, progress, state code and error,
 * which FileDownloadManager saves and returns as JSON.
 */
package com.ralbetec.android.protocolagent.implementation.download;

/**
 * 文件描述：下载进度信息
 */
public class DownloadInfoBean {

    public String id = "";
    @DownloadState
    public int downloadState;
    public int progress;
    public String filePath = "";
    public int soFarBytes;
    public int totalBytes;
    public String url = "";
    public int errorCode;
    public String errorMessage = "";

}
