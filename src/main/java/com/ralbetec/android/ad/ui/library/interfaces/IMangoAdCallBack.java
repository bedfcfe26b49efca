package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 文件描述：Mango广告的文案和Logo类相关回调
 */
public interface IMangoAdCallBack {

    /**
     * 是否展示Mango广告的文案和Logo
     */
    boolean isMangoCopyright();

    /**
     * 获取Mango的AppID
     */
    String getMangoAppId();
}
