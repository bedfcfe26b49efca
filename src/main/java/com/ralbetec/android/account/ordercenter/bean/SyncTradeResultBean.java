package com.ralbetec.android.account.ordercenter.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One synced Google receipt as the server answers it.
 */
public class SyncTradeResultBean {

    @SerializedName("InAppProductID")
    private String inAppProductID;

    public String getInAppProductID() {
        return inAppProductID;
    }
}
