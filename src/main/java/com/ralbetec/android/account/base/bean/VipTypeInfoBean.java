/*
 * Plain data holder for one element of UserBean's vipTypeList, bound to PascalCase keys by
 * @SerializedName and read and written through direct accessors. UserBean returns its list of
 * these without a null guard, so callers must handle a null list.
 */
package com.ralbetec.android.account.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One VIP type the user holds; isBase 0 marks the base type, vipExpiry 1 an expired one.
 */
public class VipTypeInfoBean {

    @SerializedName("VipType")
    private int vipType;
    @SerializedName("VipTypeName")
    private String vipTypeName;
    /**
     * A missing key reads as 0, so an entry without IsBase counts as the base type.
     */
    @SerializedName("IsBase")
    private int isBase;
    /**
     * Likewise 0 when missing, so such an entry is not marked expired.
     */
    @SerializedName("VipExpiry")
    private int vipExpiry;
    @SerializedName("VipStartTime")
    private long vipStartTime;
    @SerializedName("VipEndTime")
    private long vipEndTime;

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public String getVipTypeName() {
        return vipTypeName;
    }

    public void setVipTypeName(String vipTypeName) {
        this.vipTypeName = vipTypeName;
    }

    public int getIsBase() {
        return isBase;
    }

    public void setIsBase(int isBase) {
        this.isBase = isBase;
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

}
