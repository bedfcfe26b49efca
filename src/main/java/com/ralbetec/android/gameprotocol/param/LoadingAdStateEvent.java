/*
 * Loading-ad states from preload to dismiss, plus loading and banner clicks and reward-video show.
 */
package com.ralbetec.android.gameprotocol.param;

public enum LoadingAdStateEvent {
    LOADING_AD_PRE_LOAD,
    LOADING_AD_LOAD,
    //显示广告
    LOADING_AD_SHOW,
    //广告打开失败
    LOADING_AD_FAILED,
    //关闭广告
    LOADING_AD_DISMISS,
    LOADING_AD_CLICK,
    //横幅
    BANNER_AD_CLICK,
    //视频
    REWARD_AD_SHOW;
}
