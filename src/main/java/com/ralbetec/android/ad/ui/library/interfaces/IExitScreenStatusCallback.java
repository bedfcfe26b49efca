/*
 * Reports an exit-screen ad's outcome; only onShow receives the BAdInfo, and the other events
 * carry no arguments.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import com.ralbetec.jalnoren.ad.core.BAdInfo;

public interface IExitScreenStatusCallback {

    /**
     * 显示回调
     */
    void onShow(BAdInfo bAdInfo);

    /**
     * 关闭回调
     */
    void onClose();

    /**
     * 关闭或跳转，但并未实质退出应用
     */
    void onExit();


    void onClick();


    void onFail();
}
