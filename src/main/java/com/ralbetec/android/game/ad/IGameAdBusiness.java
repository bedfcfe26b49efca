package com.ralbetec.android.game.ad;

import android.app.Activity;

import com.ralbetec.jalnoren.ad.apibase.interfaces.CommonDialogInterface;

/**
 * Host-side hooks for the game ad layer. Deprecated members are still part of the contract and
 * must be implemented. isVip is read before each splash ad, and true skips the ad. Click callbacks
 * report the ad type, app or applet id and position tag to the host.
 */
public interface IGameAdBusiness {

    /**
     * Banner 广告的图片URL
     */
    String getBannerAdImg();

    /**
     * 是否网络授权
     * @return  true : 已授权
     */
    @Deprecated
    boolean isAuthorizedNetwork();

    /**
     * 启动页placeId
     * @return palcId
     */
    @Deprecated
    int getLoadingPlaceId();

    /**
     * 尾页1placeId
     * @return palcId
     */
    @Deprecated
    int getTail1PlaceId();


    /**
     * 横幅1placeId
     * @return palcId
     */
    @Deprecated
    int getBanner1PlaceId();

    /**
     * 激励视频placeId
     * @return palcId
     */
    @Deprecated
    int getRewardPlaceId();

    /**
     * 广告分析事件
     *
     * @param eventId      事件对应的id
     * @param eventValue   对应的value
     */
    @Deprecated
    void onAdAnalyse(int adType, String positionType, int appId, String eventId, String eventValue);

    /**
     * 获取当前用户是不是vip
     *
     * @return true 代表vip
     */
    boolean isVip();

    /**
     * 点击事件
     *
     * @param adType       adPositionType
     * @param appId        appId
     * @param clickPageTag 点击位置
     */
    void onAdClick(int adType, int appId, String clickPageTag);

    /**
     * 是否显示Vip入口
     */
    boolean isShowVipEntrance();

    /**
     * 点击事件
     *
     * @param clickPageTag 点击位置
     */
    void onAccountClick(int headAccountId, String clickPageTag);

    /**
     * 点击事件
     *
     * @param adType     对应的adViewType
     * @param appletsId  对应的小程序id
     */
    void onAppletClick(int adType, String appletsId, String pos);

    /**
     * 显示vip 弹窗
     *
     * @param dialogCallBack 对应的回调方法
     */
    void onAdVipDialogShow(Activity activity, String adMaterialId, CommonDialogInterface dialogCallBack);

    /**
     * 弹窗消失
     */
    void dismissVipAdDialog(Activity activity);

}
