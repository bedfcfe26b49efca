/*
 * Single no-argument callback signalling that an ad image has finished loading.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 图片加载及动画显示回调
 */
public interface IAdImgLoadFinish {

    void onAdImgLoaded();
}
