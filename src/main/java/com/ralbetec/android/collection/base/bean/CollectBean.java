/*
 * One collected item as a database-backed record, where DBSupport supplies persistence and each
 * field has a plain getter and setter with no checks. Identity covers only type, refID and
 * albumID, so equals and hashCode ignore names, prices, language, status and times. Two boolean
 * flags are marked @Column(ignore = true) and hold in-memory state beside the mapped fields.
 */
package com.ralbetec.android.collection.base.bean;

import com.ralbetec.android.db.annotation.Column;
import com.ralbetec.android.db.crud.DBSupport;

import java.util.Objects;

public class CollectBean extends DBSupport {
    private String name;
    /**
     * Part of the identity key together with type and albumID, so changing it changes equals and
     * hashCode.
     */
    private int refID;
    private String clientTag;
    /**
     * Second identity field, an int with no range check, so any value is stored and compared.
     */
    private int type;
    private String img;
    private String albumName;
    private String albumSubTitle;
    /**
     * Third identity field; a value of 0 is compared like any other.
     */
    private int albumID;
    private String tag;
    private String markTag;
    private String priceInfo;
    /**
     * Prices are doubles, so stored values carry binary floating-point rounding (0.1 is not
     * exact), while the price text fields are kept separately as strings.
     */
    private double price;
    private String mediaPriceInfo;
    private double mediaPrice;
    private double vipPrice;
    private double refPrice;
    private int status;
    private String language;
    private int chargeType;
    private String topicName;
    private int topicID;
    private int audioCount;
    private int videoCount;
    private int isComplete;
    private int duration;
    private int bookType;
    private int screenType;
    /**
     * Held as a String, not a number, so it is stored and returned exactly as given.
     */
    private String playCount;
    private int publishType;
    private long publishDate;
    private String albumImage;
    private String albumUpdateInfo;
    private String albumClientTag;
    private int albumAudioID;
    private String albumMark;
    private String contentUrl;
    /**
     * A long with no unit implied here, and setSaveTime stores whatever the caller passes.
     */
    private long saveTime;

    private String subTitle;

    /**
     * Marked ignore for the column mapping, like isSelected below, and not part of equals or
     * hashCode.
     */
    @Column(ignore = true)
    private boolean isLocalData;

    /**
     * Two beans that differ only in this flag are still equal.
     */
    @Column(ignore = true)
    private boolean isSelected;


    /**
     * Getters return fields directly, so a bean created with new and not filled in returns null
     * for strings and 0 for numbers.
     */
    public int getAlbumAudioID() {
        return albumAudioID;
    }

    public String getAlbumClientTag() {
        return albumClientTag;
    }

    public int getAlbumID() {
        return albumID;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public String getAlbumMark() {
        return albumMark;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAlbumSubTitle() {
        return albumSubTitle;
    }

    public String getAlbumUpdateInfo() {
        return albumUpdateInfo;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public int getBookType() {
        return bookType;
    }

    public int getChargeType() {
        return chargeType;
    }

    public String getClientTag() {
        return clientTag;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getImg() {
        return img;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public String getLanguage() {
        return language;
    }

    public String getMarkTag() {
        return markTag;
    }

    public double getMediaPrice() {
        return mediaPrice;
    }

    public String getMediaPriceInfo() {
        return mediaPriceInfo;
    }

    public String getName() {
        return name;
    }

    public String getPlayCount() {
        return playCount;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public int getPublishType() {
        return publishType;
    }

    public int getRefID() {
        return refID;
    }

    public double getRefPrice() {
        return refPrice;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public int getScreenType() {
        return screenType;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTag() {
        return tag;
    }

    public int getTopicID() {
        return topicID;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getType() {
        return type;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    /**
     * The boolean accessors use is/set naming, so this flag's setter is setLocalData, not
     * setIsLocalData.
     */
    public boolean isLocalData() {
        return isLocalData;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAlbumAudioID(int albumAudioID) {
        this.albumAudioID = albumAudioID;
    }

    public void setAlbumClientTag(String albumClientTag) {
        this.albumClientTag = albumClientTag;
    }

    /**
     * albumID feeds hashCode, so remove the bean from any HashSet or HashMap key position before
     * changing it and re-add it afterwards.
     */
    public void setAlbumID(int albumID) {
        this.albumID = albumID;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public void setAlbumMark(String albumMark) {
        this.albumMark = albumMark;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumSubTitle(String albumSubTitle) {
        this.albumSubTitle = albumSubTitle;
    }

    public void setAlbumUpdateInfo(String albumUpdateInfo) {
        this.albumUpdateInfo = albumUpdateInfo;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setChargeType(int chargeType) {
        this.chargeType = chargeType;
    }

    public void setClientTag(String clientTag) {
        this.clientTag = clientTag;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocalData(boolean localData) {
        isLocalData = localData;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public void setMediaPrice(double mediaPrice) {
        this.mediaPrice = mediaPrice;
    }

    public void setMediaPriceInfo(String mediaPriceInfo) {
        this.mediaPriceInfo = mediaPriceInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    /**
     * Same rule as setAlbumID: mutating refID on a bean already used as a hash key leaves it
     * stored under its old bucket, where lookups no longer find it.
     */
    public void setRefID(int refID) {
        this.refID = refID;
    }

    public void setRefPrice(double refPrice) {
        this.refPrice = refPrice;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTopicID(int topicID) {
        this.topicID = topicID;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    /**
     * type is the third identity field and follows the same rule for hashed collections.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    /**
     * Equality follows the identity key only; for example, beans with type 1, refID 42 and albumID
     * 7 are equal even when name, language or saveTime differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Checks for an exact class match rather than instanceof, so a subclass instance is never
        // equal to a plain CollectBean, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CollectBean that = (CollectBean) o;

        return (this.type == that.type && this.refID == that.refID && this.albumID == that.albumID);
    }

    @Override
    public int hashCode() {
        // Objects.hash uses the same three fields as equals, so equal beans always share a hash;
        // each call boxes the three ints into a varargs array.
        return Objects.hash(type, refID, albumID);
    }


}
