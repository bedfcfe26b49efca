/*
 * Update response that holds the package entries as ResourceInfoRes objects.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class GameUpdateInfoBeanResponse {
    public List<ResourceInfoRes> packageInfoList;
}
