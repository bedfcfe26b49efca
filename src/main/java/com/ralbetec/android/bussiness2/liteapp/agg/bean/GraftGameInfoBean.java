/*
 * Holds one game package's display, loading and price data as a Gson-mapped bean. Three fields
 * take JSON keys that differ from their names through @SerializedName, and @Keep on both classes
 * keeps the field names that reflection-based mapping depends on.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class GraftGameInfoBean {

    public String horizontalUrl;

    public String verticalUrl;

    public String packageIdent;

    @SerializedName("title")
    public String packageTitle;

    @SerializedName("subTitle")
    public String packageDesc;

    public String packageID;

    @SerializedName("description")
    public String loadingSlogan;

    public String packageScence;

    public String lang;

    /**
     * Starts at 100000 and keeps that value when the JSON omits it, because the implicit no-arg
     * constructor runs this initializer before fields are filled.
     */
    public long verID = 100000;

    public boolean isVip;

    public String clientTag;

    public long openTime;

    public String appIconUrl;

    public String appIconDefaultUrl;

    public String horizontalDefaultUrl;

    public String verticalDefaultUrl;

    public PriceInfo priceInfo;

    public boolean isFreeLimit;

    @Keep
    public static class PriceInfo{

        public int priceType;

        public double price;

        public double discount;

        public long priceID;

        public long beginTime;

        public long endTime;

    }
}
