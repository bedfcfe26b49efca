/*
 * Gson-mapped response body for a play-URL lookup, carrying the candidate URLs and facts about the
 * chosen stream. The presenter reads level, canRetry, cloudId and the first entry of urlList. Some
 * setters return the instance for chaining, while others return nothing.
 */
package com.ralbetec.android.game.adapter.video.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * des:视频播放地址信息
 */
public class VideoUrlBean {

    @SerializedName("bitType")
    private int bitType;
    /**
     * This is a numeric flag rather than a boolean; the presenter treats any value above 0 as
     * permission to retry.
     */
    @SerializedName("canRetry")
    private int canRetry;
    /**
     * The JSON key is spelled cloudID, so the annotation is needed to map it onto the camel-case
     * field cloudId.
     */
    @SerializedName("cloudID")
    private int cloudId;
    @SerializedName("fileLength")
    private long fileLength;
    @SerializedName("fileSize")
    private String fileSize;
    @SerializedName("fileType")
    private int fileType;
    @SerializedName("lang")
    private String lang;
    @SerializedName("level")
    private int level;
    /**
     * This may be null or empty, in which case the presenter uses an empty play URL; otherwise it
     * uses only index 0.
     */
    @SerializedName("urlList")
    private List<String> urlList;

    public int getBitType() {
        return bitType;
    }

    public int getCanRetry() {
        return canRetry;
    }

    public int getCloudId() {
        return cloudId;
    }

    public long getFileLength() {
        return fileLength;
    }

    public int getFileType() {
        return fileType;
    }

    public String getLang() {
        return lang;
    }

    public int getLevel() {
        return level;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public VideoUrlBean setBitType(int bitType) {
        this.bitType = bitType;
        return this;
    }

    public VideoUrlBean setCanRetry(int canRetry) {
        this.canRetry = canRetry;
        return this;
    }

    public VideoUrlBean setCloudId(int cloudId) {
        this.cloudId = cloudId;
        return this;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public VideoUrlBean setFileType(int fileType) {
        this.fileType = fileType;
        return this;
    }

    public VideoUrlBean setLang(String lang) {
        this.lang = lang;
        return this;
    }

    public VideoUrlBean setLevel(int level) {
        this.level = level;
        return this;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
