package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

/**
 * 广告状态回调接口
 */
public interface IAdLoadStatus {

    void onLoadSuccess(int placeType, BAdInfo bAdInfo);

    /**
     * Failure gets no BAdInfo, only the error's codes and texts, so implementations must not expect an ad
     * object here.
     */
    void onLoadFail(int placeType, String code, String desc, String platformCode, String platformMSG);

    void onAdShow(int placeType, BAdInfo bAdInfo);

    void onAdClick(int placeType, BAdInfo bAdInfo);

    void onAdDismiss(int placeType, String actionName, BAdInfo bAdInfo);

    //广告素材类型回调
    default void onAdMaterialType(boolean isVideo){}

}
