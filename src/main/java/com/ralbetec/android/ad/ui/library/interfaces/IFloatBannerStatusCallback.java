/*
 * Two argument-free notifications, one for a floating banner closing and one for it showing.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 浮点BannerAD状态回调
 */
public interface IFloatBannerStatusCallback {

    void onFloatBannerCloseCallback();

    void onFloatBannerShowCallback();
}
