/*
 * Flat form of a mini-program entry, filled by
 * CollectionServiceBean.MiniProgramListBean.toMiniProgramCollectionBean. That method copies each
 * field across and stores the price info as JSON text instead of an object. Apart from its
 * DBSupport parent, the class holds only plain accessors with no checks.
 */
package com.ralbetec.android.collection.base.bean;

import androidx.annotation.Keep;

import com.ralbetec.android.db.crud.DBSupport;

@Keep
public class MiniProgramCollectionBean extends DBSupport {

    private int programID;
    private String programName;
    private String logo;
    private String appID;
    private String pagePath;
    private String description;
    private String tag;
    private String markTag;
    private String editTime;
    /**
     * Holds JSON text produced by GsonUtils.toJson from a PriceInfoBean, not the object itself, so
     * it must be decoded before its prices can be read.
     */
    private String priceInfo;

    public String getAppID() {
        return appID;
    }

    public String getDescription() {
        return description;
    }

    public String getEditTime() {
        return editTime;
    }

    public String getLogo() {
        return logo;
    }

    public String getMarkTag() {
        return markTag;
    }

    public String getPagePath() {
        return pagePath;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public int getProgramID() {
        return programID;
    }

    public String getProgramName() {
        return programName;
    }

    public String getTag() {
        return tag;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEditTime(String editTime) {
        this.editTime = editTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public void setPagePath(String pagePath) {
        this.pagePath = pagePath;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void setProgramID(int programID) {
        this.programID = programID;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
