/*
 * Single callback run when an ad animation ends, passing the isLeft flag.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * 文件描述：关闭回调
 */
public interface IAdAnimationEnd {

    void onAdAnimationEnd(boolean isLeft);
}
