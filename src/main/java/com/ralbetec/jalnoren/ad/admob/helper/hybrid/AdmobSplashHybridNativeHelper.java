/*
 * Fills a splash slot with native ads: BaseNativeSplashHelper gets its native helper from
 * getNativeHelper, which returns a new AdmobNativeHelper on every call.
 */
package com.ralbetec.jalnoren.ad.admob.helper.hybrid;

import android.content.Context;

import com.ralbetec.jalnoren.ad.admob.helper.AdmobNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeSplashHelper;

/**
 * 开屏广告-混排：经 AdmobNativeHelper 加载并展示
 */
public class AdmobSplashHybridNativeHelper extends BaseNativeSplashHelper {

    public AdmobSplashHybridNativeHelper(Context context) {
        super(context);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new AdmobNativeHelper(context);
    }
}
