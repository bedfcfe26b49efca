/*
 * Interstitial variant of the same pattern. getNativeHelper supplies a SOMNativeHelper, and on
 * close the helper releases video state for this placementId and scene, audio state for the
 * placementId, and the native helper's web resources. The close then goes on to the base
 * interstitial handling.
 */
package com.ralbetec.jalnoren.ad.self.helper.hybrid

import android.content.Context

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IAdListener
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeInterstitialHelper
import com.ralbetec.jalnoren.ad.self.helper.SOMNativeHelper

/**
 * 插屏广告-混排
 */
class SOMInterstitialHybridNativeHelper(context: Context) :
    BaseNativeInterstitialHelper(context) {

    /**
     * Cleanup comes before super, so it runs whether the close was manual or came from the ad. The
     * base handling then sees the released state.
     */
    override fun callbackInterstitialClose(
        param: AdParam.Base,
        listener: IAdListener.InterstitialListener,
        manualClose: Boolean
    ) {
        VideoHelper.getDefault().release(placementId, param.scene)
        AudioHelper.getDefault().release(placementId)
        // The call is skipped when mHelper is null or is not a SOMNativeHelper.
        mHelper?.let {
            if (it is SOMNativeHelper) {
                it.releaseWebResource()
            }
        }
        super.callbackInterstitialClose(param, listener, manualClose)
    }

    /**
     * 根据类型获取对应的NativeHelper类
     * @param context 上下文
     */
    override fun getNativeHelper(context: Context): BaseNativeHelper {
        // A new instance is returned on each call. Web-resource cleanup at close depends on it
        // being SOMNativeHelper.
        return SOMNativeHelper(context)
    }
}
