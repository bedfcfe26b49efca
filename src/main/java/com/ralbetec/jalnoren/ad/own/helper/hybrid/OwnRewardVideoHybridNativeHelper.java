/*
 * Hybrid reward-video helper for own ads. OwnNativeHelper is supplied as the native helper. On
 * close, the base callback runs first, and then the video and audio helpers for this placement id
 * are released.
 */
package com.ralbetec.jalnoren.ad.own.helper.hybrid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeRewardVideoHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;

public class OwnRewardVideoHybridNativeHelper extends BaseNativeRewardVideoHelper {
    public OwnRewardVideoHybridNativeHelper(Context context) {
        super(context);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }

    @Override
    public void callbackRewardVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener iAdListener) {
        // Here super comes first, unlike the splash, interstitial and video patch helpers, which
        // release media before calling it.
        super.callbackRewardVideoClose(param, iAdListener);
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
    }

    @Override
    protected void mute() {
        // Muting goes through the native helper, and nothing happens when mHelper is null. The
        // cast needs mHelper to hold an OwnNativeHelper.
        if (mHelper != null) {
            ((OwnNativeHelper) mHelper).setMute();
        }
    }
}
