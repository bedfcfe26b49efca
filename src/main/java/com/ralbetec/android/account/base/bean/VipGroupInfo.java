/*
 * Plain data holder for one element of UserBean's vipGroupList, with each field bound by
 * @SerializedName to the PascalCase key used by the server and by the stored login JSON. Accessors
 * read and write fields directly, with no checks. It shares the VipType, VipExpiry, VipStartTime
 * and VipEndTime keys with UserBean and VipTypeInfoBean.
 */
package com.ralbetec.android.account.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One VIP group of the user: its type, whether it has expired (0 active, 1 expired), its time span and subscription.
 */
public class VipGroupInfo {

    @SerializedName("VipGroupID")
    private int vipGroupID;
    @SerializedName("VipGroupName")
    private String vipGroupName;
    @SerializedName("VipType")
    private int vipType;
    /**
     * A missing key reads as 0, which the class comment counts as active, so an entry without this
     * key looks active.
     */
    @SerializedName("VipExpiry")
    private int vipExpiry;
    @SerializedName("VipStartTime")
    private long vipStartTime;
    @SerializedName("VipEndTime")
    private long vipEndTime;
    /**
     * An int flag, not a boolean, so Gson expects a JSON number; a missing key reads as 0.
     */
    @SerializedName("IsSubscribe")
    private int isSubscribe;

    public int getVipGroupID() {
        return vipGroupID;
    }

    public void setVipGroupID(int vipGroupID) {
        this.vipGroupID = vipGroupID;
    }

    public String getVipGroupName() {
        return vipGroupName;
    }

    public void setVipGroupName(String vipGroupName) {
        this.vipGroupName = vipGroupName;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getVipExpiry() {
        return vipExpiry;
    }

    public void setVipExpiry(int vipExpiry) {
        this.vipExpiry = vipExpiry;
    }

    public long getVipStartTime() {
        return vipStartTime;
    }

    public void setVipStartTime(long vipStartTime) {
        this.vipStartTime = vipStartTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

}
