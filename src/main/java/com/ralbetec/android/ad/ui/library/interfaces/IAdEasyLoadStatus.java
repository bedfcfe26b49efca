package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

public interface IAdEasyLoadStatus {

    void onLoadSuccess(int placeType, BAdInfo info, String linkUrl, String linkTarget);

    /**
     * Unlike onLoadSuccess, failure reports the error's codes and texts instead of the ad and its links.
     */
    void onLoadFail(int placeType, String code, String desc, String platformCode, String platformMSG);
}
