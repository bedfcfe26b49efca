package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 文件描述：儿童模式回调
 */
public interface ILearningModeCallBack {

    /**
     * 是否在儿童模式
     */
    boolean isLearningMode();
}
