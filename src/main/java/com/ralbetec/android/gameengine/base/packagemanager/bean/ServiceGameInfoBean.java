/*
 * Holds one Gson-mapped game entry. The JSON keys description, title and subTitle land in
 * loadingSlogan, packageTitle and packageDesc; the other fields use their own names. PriceInfo
 * holds the price type, amount, discount, price ID and a begin/end time window.
 */
package com.ralbetec.android.gameengine.base.packagemanager.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ServiceGameInfoBean {
    public static final String SUJECT_CLIENT_TAG = ",学科,";

    @Keep
    public static class PriceInfo {
        public int priceType;
        public double price;
        public double discount;
        public long priceID;
        public long beginTime;
        public long endTime;
    }

    public String packageID;
    public String packageIdent;
    public String packageScence;
    @SerializedName("description")
    public String loadingSlogan;
    public String clientTag;
    @SerializedName("title")
    public String packageTitle;
    @SerializedName("subTitle")
    public String packageDesc;
    public String lang;
    public boolean isDefault;
    public boolean isVip;
    public String verticalDefaultUrl;
    public String horizontalDefaultUrl;
    public String appIconDefaultUrl;
    public String verticalUrl;
    public String horizontalUrl;
    public String appIconUrl;
    public int dimensionID;
    public long verID;
    public String resourceTypeCode;
    public PriceInfo priceInfo;
    public boolean isFreeLimit;
}
