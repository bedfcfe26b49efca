/*
 * Serializable record of one download: source and target URLs, total size and progress, file name,
 * state, title and expected MD5. All fields are read and written through plain getters and
 * setters, with no checks between them. ObjNotFoundInputStream maps older stored class names onto
 * this class when reading saved records.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.download;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Keep stops shrinking tools from renaming the class or its members, which would change its
 * serialized form and stop saved records from being read back.
 */
@Keep
public class PackageDownloadInfo implements Serializable {
    /**
     * 原始地址
     */
    private String url;

    /**
     * 目标地址
     */
    private String targetUrl;

    /**
     * 任务大小
     */
    private long total;

    /**
     * 已下载进度
     */
    private long progress;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 下载状态
     */
    private int downloadState;

    /**
     * 标题
     */
    private String title;

    /**
     * 文件MD5
     */
    private String destFileMd5;

    /**
     * Only the source URL is set here; the other strings stay null, and total, progress and
     * downloadState stay 0 until their setters are called.
     */
    public PackageDownloadInfo(String url) {
        this.url = url;
    }

    public String getDestFileMd5() {
        return destFileMd5;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getFileName() {
        return fileName;
    }

    public long getProgress() {
        return progress;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getTotal() {
        return total;
    }

    public String getUrl() {
        return url;
    }

    public void setDestFileMd5(String destFileMd5) {
        this.destFileMd5 = destFileMd5;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Lists all eight fields under the label ResDownloadInfo; unset strings show as null.
        return "ResDownloadInfo{" +
                "url='" + url + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", total=" + total +
                ", progress=" + progress +
                ", fileName='" + fileName + '\'' +
                ", downloadState=" + downloadState +
                ", title='" + title + '\'' +
                ", destFileMd5='" + destFileMd5 + '\'' +
                '}';
    }
}
