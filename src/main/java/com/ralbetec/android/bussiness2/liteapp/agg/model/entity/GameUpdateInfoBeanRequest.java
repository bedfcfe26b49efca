/*
 * Update request body holding engine version fields, a resource type code, IsReadDefaultLang
 * preset to 1, and the package entries; @Keep stops shrinkers from renaming or removing this
 * class.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GameUpdateInfoBeanRequest {
    public int GECocos2DVerID;
    public int GEUnity2D;
    public int GEUnity3D;
    public String ResourceTypeCode;
    public int IsReadDefaultLang = 1;
    public List<GameUpdataRequestBean> packageResultList;
}
