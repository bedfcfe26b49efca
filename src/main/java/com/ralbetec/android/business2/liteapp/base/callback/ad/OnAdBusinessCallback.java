package com.ralbetec.android.business2.liteapp.base.callback.ad;

import android.widget.ImageView;

public interface OnAdBusinessCallback {
    boolean isVip();

    /**
     * count and totalCount arrive together, so progress can be read as count out of totalCount.
     */
    void onAdReward(int count, int totalCount, String uniqueKey);

    boolean isAdEnabled();

    float getAdScale();

    void loadAdImage(ImageView adView);

    void onAdClose();

    void onAdShow(String adId);

    boolean isAdAvailable(String adId);

    /**
     * A mini-program ad (or its VIP entrance) was clicked.
     */
    void onAdClick(int placeId, int adType, String position);

    /**
     * The image of the mini-program banner's VIP entrance.
     */
    String getBannerAdImg();
}
