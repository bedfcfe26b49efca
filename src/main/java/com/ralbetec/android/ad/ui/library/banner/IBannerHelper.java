/*
 * Declares the callbacks a banner view uses to read its ad place type and to post work, either
 * immediately or after a delay.
 */
package com.ralbetec.android.ad.ui.library.banner;

import com.ralbetec.android.ad.ui.library.interfaces.IBaseHelper;

/**
 *  banner操作的一些接口
 */
public interface IBannerHelper extends IBaseHelper {

    /**
     * 获取广告位类型
     */
    int getAdPlaceType();

    /**
     * 抛入主线程中执行逻辑
     */
    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);
}
