/*
 * Hybrid banner helper for own ads. The native banner base class does the banner work, and this
 * subclass gives it an OwnNativeHelper as its native helper. When the banner closes, it releases
 * the shared video and audio helpers for this placement id.
 */
package com.ralbetec.jalnoren.ad.own.helper.hybrid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeBannerHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;

public class OwnBannerHybridNativeHelper extends BaseNativeBannerHelper {
    public OwnBannerHybridNativeHelper(Context context) {
        super(context);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }

    @Override
    public void callbackBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener iAdListener) {
        // Video is released both before and after the base close callback, and audio only after
        // it.
        VideoHelper.getDefault().release(getPlacementId());
        super.callbackBannerClose(param, iAdListener);
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
    }

}
