/*
 * Plain model of a program package's display and download details: names, tags, pricing, logos,
 * slogans, start-up image, download URL, version and orientation. It has no logic beyond getters
 * and setters. @Keep keeps the class and its members through code shrinking, and since no field
 * carries @SerializedName, any JSON mapping uses the field names as keys.
 */
package com.ralbetec.android.game.bean;

import androidx.annotation.Keep;

@Keep
public class PackageBean {
    private String programName;
    private String programSubName;
    private String description;
    private String clientTag;
    /**
     * packageSize, price and discount are doubles, so fractional values pass through unchanged; no
     * range or unit is checked here.
     */
    private double packageSize;
    private double price;
    private double discount;
    private String markTag;
    /**
     * priceType is a String here, unlike the int priceType in MiniProgramPriceInfoBean.
     */
    private String priceType;
    private String defaultLogo;
    private String logo;
    /**
     * getSlogan and setSlogan hand over the array itself rather than a copy, so a caller that
     * changes an element changes this bean too.
     */
    private String[] slogan;
    private String startUpImg;
    /**
     * Deprecated nested bean, with a deprecated getter and setter as well, so the compiler warns
     * at each use; ProgramExtralBean carries its own direction alongside the top-level direction
     * field.
     */
    @Deprecated
    private ProgramExtralBean filedData;
    private String url;
    private String verCode;
    /**
     * direction is a free-form String; no values are checked here.
     */
    private String direction;
    /**
     * verID is an int and verCode a String; they are set independently, and nothing here keeps
     * them consistent.
     */
    private int verID;
    private boolean isVip;

    public String getClientTag() {
        return clientTag;
    }

    public String getDefaultLogo() {
        return defaultLogo;
    }

    public String getDescription() {
        return description;
    }

    public String getDirection() {
        return direction;
    }

    public double getDiscount() {
        return discount;
    }

    @Deprecated
    public ProgramExtralBean getFiledData() {
        return filedData;
    }

    public String getLogo() {
        return logo;
    }

    public String getMarkTag() {
        return markTag;
    }

    public double getPackageSize() {
        return packageSize;
    }

    public double getPrice() {
        return price;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getProgramName() {
        return programName;
    }

    public String getProgramSubName() {
        return programSubName;
    }

    public String[] getSlogan() {
        return slogan;
    }

    public String getStartUpImg() {
        return startUpImg;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVip() {
        return isVip;
    }

    public String getVerCode() {
        return verCode;
    }

    public int getVerID() {
        return verID;
    }

    public void setClientTag(String clientTag) {
        this.clientTag = clientTag;
    }

    public void setDefaultLogo(String defaultLogo) {
        this.defaultLogo = defaultLogo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    @Deprecated
    public void setFiledData(ProgramExtralBean filedData) {
        this.filedData = filedData;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public void setPackageSize(double packageSize) {
        this.packageSize = packageSize;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setProgramSubName(String programSubName) {
        this.programSubName = programSubName;
    }

    public void setSlogan(String[] slogan) {
        this.slogan = slogan;
    }

    public void setStartUpImg(String startUpImg) {
        this.startUpImg = startUpImg;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

    public void setVerID(int verID) {
        this.verID = verID;
    }
}
