/*
 * Serializable holder for the detail fields of one content item, filled and read through plain get
 * and set pairs. Several fields with flag- or count-like names are Strings rather than booleans or
 * ints. getDuration is the one accessor with logic, turning any value that is empty or not an int
 * into "0". priceInfo is a nested bean written out along with this one.
 */
package com.ralbetec.android.engine.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable, so every field type must be serializable too; all are primitives or String except
 * priceInfo, a PriceInfoBean.
 */
public class FieldDataBean implements Serializable {

    private String mediaCount;// 专辑中媒体数量
    private String downloadUrl;
    private String packageName;
    /**
     * Held as text rather than boolean, like isVerified, hasComfirmDialog, isShowClose and
     * isGotoDetail; their getters return the raw string, null when unset.
     */
    private String isComplete;
    private String coverUrl;//课程详情对应的p图
    /**
     * An int count, unlike the String counts beside it, so it reads 0 when unset.
     */
    private int userCount;
    private String albumName;
    private String orignID;
    private String isVerified;
    private String appID;
    private String sDiggCount;
    private String hasComfirmDialog;
    private String subTitle;
    private int sourceType;
    private String audioCount;//音频数量
    /**
     * Stored as a double; price, vipPrice and priceInfo are set separately and none is derived
     * from another here.
     */
    private double price;//定价
    private String contentUrl;//视频链接
    private long publishDate;//发布时间
    private String description;//描述
    private String isShowClose;
    private String isGotoDetail;
    private String extPackageName;/*扩展包名*/
    private String pagePath;
    private String fileSize;
    private int playCount;//视频播放次数
    private String diggCount;//点赞次数
    private int appType;
    private String appDescription;
    private double vipPrice;
    /**
     * Null until setPriceInfo; its class must also be Serializable for this bean to serialize.
     */
    private PriceInfoBean priceInfo;//定价信息
    private String appKey;
    /**
     * Raw text as set; read it through getDuration, which checks that it parses as an int.
     */
    private String duration;
    private String markTag;

    public String getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(String mediaCount) {
        this.mediaCount = mediaCount;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getOrignID() {
        return orignID;
    }

    public void setOrignID(String orignID) {
        this.orignID = orignID;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * Accessors are getsDiggCount and setsDiggCount, keeping the field's leading lowercase s.
     */
    public String getsDiggCount() {
        return sDiggCount;
    }

    public void setsDiggCount(String sDiggCount) {
        this.sDiggCount = sDiggCount;
    }

    public String getHasComfirmDialog() {
        return hasComfirmDialog;
    }

    public void setHasComfirmDialog(String hasComfirmDialog) {
        this.hasComfirmDialog = hasComfirmDialog;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(String audioCount) {
        this.audioCount = audioCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsShowClose() {
        return isShowClose;
    }

    public void setIsShowClose(String isShowClose) {
        this.isShowClose = isShowClose;
    }

    public String getIsGotoDetail() {
        return isGotoDetail;
    }

    public void setIsGotoDetail(String isGotoDetail) {
        this.isGotoDetail = isGotoDetail;
    }

    public String getExtPackageName() {
        return extPackageName;
    }

    public void setExtPackageName(String extPackageName) {
        this.extPackageName = extPackageName;
    }

    public String getPagePath() {
        return pagePath;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(String diggCount) {
        this.diggCount = diggCount;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfoBean priceInfoBean) {
        this.priceInfo = priceInfoBean;
    }

    public String getMarkTag() {
        return markTag;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    /**
     * Returns "0" for null or empty text (TextUtils.isEmpty covers both), and otherwise checks the
     * value with Integer.parseInt. Any parse failure prints the stack trace and also returns "0",
     * so callers always get a non-null string that parses as an int. E.g. "90" returns "90", "-5"
     * returns "-5", "1:30" and " 90" return "0", and "3000000000" returns "0" because it exceeds
     * the int range.
     */
    public String getDuration() {
        if (TextUtils.isEmpty(duration)) {
            return "0";
        }
        try {
            // Called only to validate; the parsed int is discarded and the stored text is
            // returned, so "+7" comes back as "+7".
            Integer.parseInt(duration);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
        return duration;
    }

    /**
     * Stores the value unchecked; validation happens only on read, so the field can hold text that
     * getDuration reports as "0".
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }
}
