/*
 * Serializable holder for the display and action fields of one styled item: text, links, package
 * and app identifiers, counts, prices and flags. Every field has a plain getter and setter that
 * store and return the value as given, except getDuration, which checks the stored text on each
 * read and falls back to "0". Flags such as isGotoDetail and isShowClose are kept as strings, so
 * callers must interpret their text themselves.
 */
package com.ralbetec.android.engine.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class StyleFieldDataBean implements Serializable {
    public static final String TAG = "StyleFieldDataBean";
    private String albumName;
    //副标题
    private String subTitle;
    //内容地址
    private String contentUrl;
    //包名
    private String packageName;
    //页面路径
    private String pagePath;
    //点赞数量
    private String diggCount;
    //时长
    private String duration;
    /**
     * Counts are typed unevenly: userCount and playCount are ints that read 0 when never set,
     * while diggCount, audioCount, mediaCount and sDiggCount are strings that stay null, so
     * readers must handle both forms.
     */
    private int userCount;
    //播放数
    private int playCount;
    /**
     * Flag kept as text rather than boolean; its getter returns it unchanged, so null, empty and
     * any spelling reach the caller exactly as stored.
     */
    private String hasComfirmDialog;
    //是否跳转详情页
    private String isGotoDetail;
    //关闭按钮是否显示
    private String isShowClose;
    //应用类型
    private int appType;
    //应用ID
    private String appID;
    private String appKey;
    private String orignID;
    //标记
    private String markTag;
    //价格
    private double price;
    //vip价格
    private double vipPrice;
    //价格详情
    private PriceInfoBean priceInfo;
    private String audioCount;
    private int sourceType;
    private String isVerified;
    //应用描述
    private String appDescription;
    //发布时间
    private long publishDate;
    private String mediaCount;
    // 文件大小
    private String fileSize;
    // 描述
    private String description;
    // 封面图地址
    private String coverUrl;
    //下载地址
    private String downloadUrl;
    /**
     * Held apart from diggCount; neither setter touches the other field, so the two values can
     * disagree.
     */
    private String sDiggCount;
    // 是否完结
    private String isComplete;
    /**
     * Stored apart from packageName; no member of this class derives one from the other.
     */
    private String extPackageName;

    public String getAlbumName() {
        return albumName;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }


    /**
     * appType and sourceType are ints, so an unset value reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    public int getAppType() {
        return appType;
    }

    public String getAudioCount() {
        return audioCount;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }


    public String getDescription() {
        return description;
    }

    public String getDiggCount() {
        return diggCount;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 时长为空或不是整数时返回 "0"
     */
    public String getDuration() {
        // Null and empty both count as missing here, since TextUtils.isEmpty is true for either,
        // and yield "0".
        if (TextUtils.isEmpty(duration)) {
            return "0";
        }
        // parseInt serves only as a check and its result is dropped, so a valid value comes back
        // as the original text: "120" gives "120" and "+5" gives "+5", while " 12", "1.5" or
        // "3000000000", which is above the int maximum 2147483647, throw and give "0".
        try {
            Integer.parseInt(duration);
        } catch (Exception e) {
            // A bad value prints a stack trace on every call, because the check is repeated on
            // each read and nothing is cached.
            e.printStackTrace();
            return "0";
        }
        return duration;
    }

    public String getExtPackageName() {
        return extPackageName;
    }

    public String getFileSize() {
        return fileSize;
    }


    public String getHasComfirmDialog() {
        return hasComfirmDialog;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public String getIsGotoDetail() {
        return isGotoDetail;
    }
    public String getIsShowClose() {
        return isShowClose;
    }


    public String getIsVerified() {
        return isVerified;
    }

    public String getMarkTag() {
        return markTag;
    }

    public String getMediaCount() {
        return mediaCount;
    }

    public String getOrignID() {
        return orignID;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPagePath() {
        return pagePath;
    }

    public int getPlayCount() {
        return playCount;
    }

    public double getPrice() {
        return price;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }


    /**
     * A long that reads 0 when never set; this class does not fix its unit.
     */
    public long getPublishDate() {
        return publishDate;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getUserCount() {
        return userCount;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public String getsDiggCount() {
        return sDiggCount;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }


    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAudioCount(String audioCount) {
        this.audioCount = audioCount;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }


    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiggCount(String diggCount) {
        this.diggCount = diggCount;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Stores the raw text without checking; only getDuration validates it, so an invalid value
     * stays in the field and in serialized copies.
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setExtPackageName(String extPackageName) {
        this.extPackageName = extPackageName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }


    public void setHasComfirmDialog(String hasComfirmDialog) {
        this.hasComfirmDialog = hasComfirmDialog;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public void setIsGotoDetail(String isGotoDetail) {
        this.isGotoDetail = isGotoDetail;
    }
    public void setIsShowClose(String isShowClose) {
        this.isShowClose = isShowClose;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public void setMediaCount(String mediaCount) {
        this.mediaCount = mediaCount;
    }

    public void setOrignID(String orignID) {
        this.orignID = orignID;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Serializing this bean also writes priceInfo, so a non-null PriceInfoBean must itself be
     * serializable.
     */
    public void setPriceInfo(PriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
    }


    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }


    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public void setsDiggCount(String sDiggCount) {
        this.sDiggCount = sDiggCount;
    }
}
