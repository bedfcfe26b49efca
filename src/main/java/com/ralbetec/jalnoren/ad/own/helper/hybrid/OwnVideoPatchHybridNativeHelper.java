/*
 * Hybrid video-patch helper for own ads. The native video-patch base class gets the
 * OwnNativeHelper returned here. Closing first releases the video and audio helpers for this
 * placement id, then runs the base close callback.
 */
package com.ralbetec.jalnoren.ad.own.helper.hybrid;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper;
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeVideoPatchHelper;
import com.ralbetec.jalnoren.ad.own.helper.OwnNativeHelper;

public class OwnVideoPatchHybridNativeHelper extends BaseNativeVideoPatchHelper {
    public OwnVideoPatchHybridNativeHelper(Context context) {
        super(context);
    }

    @Override
    public BaseNativeHelper getNativeHelper(Context context) {
        return new OwnNativeHelper(context);
    }

    @Override
    public void callbackVideoPatchClose(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener iAdListener) {
        // The order is video, then audio, then super, the same as in the splash helper.
        VideoHelper.getDefault().release(getPlacementId());
        AudioHelper.getDefault().release(getPlacementId());
        super.callbackVideoPatchClose(param, iAdListener);
    }
}
