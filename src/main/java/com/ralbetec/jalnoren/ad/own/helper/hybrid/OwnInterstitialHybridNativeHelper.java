/*
 * Hybrid interstitial helper for own ads. It plugs an OwnNativeHelper into the native interstitial
 * base class. On close, it releases the video and audio helpers for this placement id before
 * passing the close on to the base class.
 */
package com.ralbetec.jalnoren.ad.own.helper.hybrid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeInterstitialHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;

public class OwnInterstitialHybridNativeHelper extends BaseNativeInterstitialHelper {
    public OwnInterstitialHybridNativeHelper(Context context) {
        super(context);
    }

    @Override
    public void callbackInterstitialClose(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener iAdListener) {
        // Media for this placement is released before super runs, so the base close callback runs
        // with both already released.
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
        super.callbackInterstitialClose(param, iAdListener);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }
}
