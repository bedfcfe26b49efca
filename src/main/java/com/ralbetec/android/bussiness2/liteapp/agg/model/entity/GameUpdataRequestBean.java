/*
 * One package entry in an update request, with lang and VerID already set.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity;

import androidx.annotation.Keep;

@Keep
public class GameUpdataRequestBean {
    public int packageID;
    public String packageIdent;
    public String lang = "zh";
    public int VerID = 1000000;
}
