/*
 * Reports an interstitial's close and show, plus audio on/off changes through audioStatusCallback.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 插屏广告状态回调
 */
public interface IInsertScreenStatusCallback {


    void onInsertScreenCloseCallback();

    void onInsertScreenShowCallback();

    void audioStatusCallback(boolean isAudioOn);
}
