/*
 * Mutable model of one download: its id, file name, path and URL, timing, byte counters, progress,
 * state and file type, plus a string map for extra fields. Setters update counters and state,
 * while the error code and message are stored in extMap rather than in fields of their own.
 * toString prints every field for logging.
 */
package com.jalnoren.color.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 下载信息bean
 */

public class BaseDownloadInfo {
    /**
     * 下载信息的id
     */
    protected String id;

    /**
     * 文件名称
     */
    protected String fileName;

    /**
     * 文件保存地址
     */
    protected String filePath;

    /**
     * 下载地址
     */
    protected String url;

    /**
     * 下载开始时间
     */
    protected long startTime;

    /**
     * 文件下载完成时间
     */
    protected long finishTime;

    /**
     * 已下载字节数
     */
    protected long soFarBytes;

    /**
     * 总字节数
     */
    protected long totalBytes;

    /**
     * 下载进度
     */
    protected int progress;

    /**
     * 下载状态
     */
    protected int downloadState;

    /**
     * 文件类型
     */
    protected int fileTypeId;

    /**
     * 文件缩略图
     */
    protected String iconPath;

    /**
     * 应用名称
     */
    protected String title;

    /**
     * 扩展字段
     */
    protected Map extMap;

    /**
     * 下载进度
     */
    public int getProgress() {
        // Returned as last set; it is not computed from soFarBytes and totalBytes, so the two can
        // disagree.
        return progress;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public String getTitle() {
        return title;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getUrl() {
        return url;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setErrorCode(int errorCode) {
        // Stored as text, so 404 becomes "404". extMap is created here if it has not been
        // assigned yet.
        if (extMap == null) {
            extMap = new HashMap();
        }
        extMap.put("errorCode", errorCode + "");
    }

    public void setErrorMessage(String errorMessage) {
        if (extMap == null) {
            // Like setErrorCode, this creates the map on first use; a null message is stored as a
            // null value under errorMessage.
            extMap = new HashMap();
        }
        extMap.put("errorMessage", errorMessage);
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSoFarBytes(long soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    @Override
    public String toString() {
        // String fields are printed in quotes even when null, so a missing title shows as
        // title='null', and extMap prints as a map such as {errorCode=404}.
        return "BaseDownloadInfo{" +
                "id='" + id + '\'' +
                ", fileName='" + fileName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", url='" + url + '\'' +
                ", startTime=" + startTime +
                ", finishTime=" + finishTime +
                ", soFarBytes=" + soFarBytes +
                ", totalBytes=" + totalBytes +
                ", progress=" + progress +
                ", downloadState=" + downloadState +
                ", fileTypeId=" + fileTypeId +
                ", iconPath='" + iconPath + '\'' +
                ", title='" + title + '\'' +
                ", extMap=" + extMap +
                '}';
    }
}
