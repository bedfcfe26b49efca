package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

public interface IAdEasyLoadStatus {

    void onLoadSuccess(int placeType, BAdInfo info, String linkUrl, String linkTarget);

    /**
     * Unlike onLoadSuccess, failure reports placeId plus string names instead of placeType.
     */
    void onLoadFail(int placeId, String placeName, String activity, String fromScene, String type);
}
