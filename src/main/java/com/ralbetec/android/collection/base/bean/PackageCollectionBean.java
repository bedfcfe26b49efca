/*
 * A plain record of text fields describing a collected package, kept in the local database through
 * its DBSupport base. @Keep stops code shrinking from removing or renaming the class and its
 * members.
 */
package com.ralbetec.android.collection.base.bean;

import androidx.annotation.Keep;

import com.ralbetec.android.db.crud.DBSupport;

/**
 * 权益包收藏数据，存储于本地数据库
 */
@Keep
public class PackageCollectionBean extends DBSupport {
    /**
     * Every field is a String with no default, so each stays null until its setter runs or stored
     * data fills it.
     */
    private String description;
    private String editTime;
    private String horizontalDefaultUrl;
    private String lang;
    private String packageID;
    private String packageIdent;
    private String packageName;
    private String packageScence;
    private String priceInfo;
    private String subTitle;
    private String verticalDefaultUrl;
    private String verticalUrl;

    public String getDescription() {
        return description;
    }

    /**
     * The edit time is kept as text exactly as given; nothing here parses or checks its format.
     */
    public String getEditTime() {
        return editTime;
    }

    public String getHorizontalDefaultUrl() {
        return horizontalDefaultUrl;
    }

    public String getLang() {
        return lang;
    }

    /**
     * The ID and the ident are separate values, and nothing in this class derives one from the
     * other.
     */
    public String getPackageID() {
        return packageID;
    }

    public String getPackageIdent() {
        return packageIdent;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPackageScence() {
        return packageScence;
    }

    /**
     * The price info is plain text, not a number, so any arithmetic on it needs parsing elsewhere.
     */
    public String getPriceInfo() {
        return priceInfo;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * The three image URL fields are independent, and no getter falls back from one to another
     * when a value is missing.
     */
    public String getVerticalDefaultUrl() {
        return verticalDefaultUrl;
    }

    public String getVerticalUrl() {
        return verticalUrl;
    }

    /**
     * The setters store what they are given, including null or empty strings, without checking it.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public void setHorizontalDefaultUrl(String horizontalDefaultUrl) {
        this.horizontalDefaultUrl = horizontalDefaultUrl;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public void setPackageIdent(String packageIdent) {
        this.packageIdent = packageIdent;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageScence(String packageScence) {
        this.packageScence = packageScence;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setVerticalDefaultUrl(String verticalDefaultUrl) {
        this.verticalDefaultUrl = verticalDefaultUrl;
    }

    public void setVerticalUrl(String verticalUrl) {
        this.verticalUrl = verticalUrl;
    }
}
