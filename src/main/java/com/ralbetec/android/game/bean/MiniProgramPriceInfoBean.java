/*
 * Gson model for one pricing entry of a program: its id, VIP flag, price type, price and discount.
 * Each @SerializedName repeats the field name, which keeps the JSON keys fixed if a field is
 * renamed, and @Keep stops code shrinking from removing the class.
 */
package com.ralbetec.android.game.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class MiniProgramPriceInfoBean {

    @SerializedName("programID")
    private int programID;

    @SerializedName("isVip")
    private boolean isVip;

    /**
     * priceType is an int here but a String in PackageBean and SimpleGameBean, so values cannot be
     * copied across without conversion.
     */
    @SerializedName("priceType")
    private int priceType;

    @SerializedName("price")
    private double price;

    @SerializedName("discount")
    private double discount;

    public double getDiscount() {
        return discount;
    }

    public double getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getProgramID() {
        return programID;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setProgramID(int programID) {
        this.programID = programID;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
