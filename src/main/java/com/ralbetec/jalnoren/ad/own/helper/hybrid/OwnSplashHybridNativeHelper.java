/*
 * Hybrid splash helper for own ads. It hands the native splash base class an OwnNativeHelper. On
 * close, it releases the video and audio helpers tied to this placement id before the base close
 * callback.
 */
package com.ralbetec.jalnoren.ad.own.helper.hybrid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeSplashHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;

public class OwnSplashHybridNativeHelper extends BaseNativeSplashHelper {
    public OwnSplashHybridNativeHelper(Context context) {
        super(context);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }


    @Override
    public void callbackSplashClose(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener iAdListener) {
        // The releases come before super, in the same order as in the interstitial and video patch
        // helpers.
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
        super.callbackSplashClose(param, iAdListener);
    }
}
