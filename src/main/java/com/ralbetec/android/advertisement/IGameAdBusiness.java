package com.ralbetec.android.advertisement;

import android.widget.ImageView;

/**
 * Host-side hooks the ad controllers query, such as the VIP check in setTouchable.
 */
public interface IGameAdBusiness {

    /**
     * 是否为VIP
     */
    boolean isVip();

    /**
     * 广告是否支持
     */
    boolean isAdSupported();

    /**
     * 广告上报
     * @param adType 广告上报的类型
     * @param adId 广告id
     * @param adPosition 广告位
     */
    void reportAdEvent(int adType, int adId, String adPosition);

    /**
     * 显示广告图片
     * @param imageView  广告在该ImageView上显示
     */
    void showAdImage(ImageView imageView);

    /**
     * 设置当前广告位
     * @param adPosition 广告位名称
     */
    void setAdPosition(String adPosition);

    /**
     * 广告展示逻辑
     */
    boolean canShowAd(String adPosition);

    /**
     * 清除广告缓存
     */
    void clearAd();

    /**
     * 每个Dp对应的像素点
     */
    float getDensity();
}
