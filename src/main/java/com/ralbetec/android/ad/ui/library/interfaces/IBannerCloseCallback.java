/*
 * One no-argument callback invoked when a banner is closed; it carries no ad data.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

/**
 * banner关闭回调
 */
public interface IBannerCloseCallback {

    void onClose();
}
