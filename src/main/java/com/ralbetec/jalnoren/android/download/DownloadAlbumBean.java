/*
 * Defines one persisted album row for the xUtils database table "DownloadAlbum", with each field
 * mapped to a column of the same name through @Column. The id column is the primary key, and
 * albumType is stored as a DownloadInfo.Type value. @Keep stops the shrinker from removing or
 * renaming the fields and accessors, which the ORM reaches by reflection. Aside from the field
 * initialisers, the class holds only plain getters and setters, with no validation.
 */
package com.ralbetec.jalnoren.android.download;

import androidx.annotation.Keep;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 专辑下载bean
 */

@Table(name = "DownloadAlbum")
@Keep
public class DownloadAlbumBean {
    /**
     * Primary key column of the DownloadAlbum table.
     */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * Stored as an int column, while BBDownload's album lookups take albumId as a String.
     */
    @Column(name = "albumId")
    private int albumId;
    @Column(name = "albumName")
    private String albumName;
    @Column(name = "albumImage")
    private String albumImage;
    @Column(name = "albumNumber")
    private int albumNumber;
    @Column(name = "albumFileLength")
    private long albumFileLength;
    @Column(name = "albumType")
    private DownloadInfo.Type albumType;
    /**
     * 专辑来源
     */
    @Column(name = "albumSource")
    private String albumSource;
    /*副标题*/
    @Column(name = "albumSubTitle")
    private String albumSubTitle;
    /*专辑描述*/
    @Column(name = "albumDescribe")
    private String albumDescribe;
    /*更新时间*/
    @Column(name = "updateTime")
    private long updateTime;

    /**
     * language, sysTag and bundleType start as empty strings rather than null, so a new bean is
     * non-null in these fields until a setter changes them.
     */
    @Column(name = "language")
    private String language = "";

    @Column(name = "sysTag")
    private String sysTag = "";

    @Column(name = "albumPriceInfo")
    private String albumPriceInfo;

    @Column(name = "bundleType")
    private String bundleType = "";

    /**
     * price and vipPrice are doubles that default to 0.0 until set.
     */
    @Column(name = "price")
    private double price;

    @Column(name = "vipPrice")
    private double vipPrice;

    public String getAlbumDescribe() {
        return albumDescribe;
    }

    public long getAlbumFileLength() {
        return albumFileLength;
    }public int getAlbumId() {
        return albumId;
    }

    public String getAlbumImage() {
        return albumImage;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getAlbumNumber() {
        return albumNumber;
    }

    public String getAlbumPriceInfo() {
        return albumPriceInfo;
    }

    public String getAlbumSource() {
        return albumSource;
    }

    public String getAlbumSubTitle() {
        return albumSubTitle;
    }

    public DownloadInfo.Type getAlbumType() {
        return albumType;
    }

    public String getBundleType() {
        return bundleType;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }public double getPrice() {
        return price;
    }

    public String getSysTag() {
        return sysTag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setAlbumDescribe(String albumDescribe) {
        this.albumDescribe = albumDescribe;
    }

    public void setAlbumFileLength(long albumFileLength) {
        this.albumFileLength = albumFileLength;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumImage(String albumImage) {
        this.albumImage = albumImage;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumNumber(int albumNumber) {
        this.albumNumber = albumNumber;
    }

    public void setAlbumPriceInfo(String albumPriceInfo) {
        this.albumPriceInfo = albumPriceInfo;
    }

    public void setAlbumSource(String albumSource) {
        this.albumSource = albumSource;
    }

    public void setAlbumSubTitle(String albumSubTitle) {
        this.albumSubTitle = albumSubTitle;
    }

    public void setAlbumType(DownloadInfo.Type albumType) {
        this.albumType = albumType;
    }

    public void setBundleType(String bundleType) {
        this.bundleType = bundleType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }public void setPrice(double price) {
        this.price = price;
    }

    public void setSysTag(String sysTag) {
        this.sysTag = sysTag;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

}
