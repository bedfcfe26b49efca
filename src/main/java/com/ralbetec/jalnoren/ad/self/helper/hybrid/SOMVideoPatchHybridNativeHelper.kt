/*
 * Video-patch variant of the hybrid helpers. getNativeHelper supplies a SOMNativeHelper. On close,
 * it releases video state for the placementId and scene, audio state for the placementId, and the
 * native helper's web resources, then lets the base video-patch handling finish the close.
 */
package com.ralbetec.jalnoren.ad.self.helper.hybrid

import android.content.Context

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IAdListener
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeVideoPatchHelper
import com.ralbetec.jalnoren.ad.self.helper.SOMNativeHelper

/**
 * 视频贴片广告-混排
 */
class SOMVideoPatchHybridNativeHelper (context: Context): BaseNativeVideoPatchHelper(context) {

    /**
     * Cleanup comes before super, so the base class sees media and web resources already released,
     * for both manual and ad-triggered closes.
     */
    override fun callbackVideoPatchClose(
        param: AdParam.Base,
        listener: IAdListener.VideoPatchListener,
        manualClose: Boolean
    ) {
        VideoHelper.getDefault().release(placementId, param.scene)
        AudioHelper.getDefault().release(placementId)
        // The call happens only when mHelper is non-null and is a SOMNativeHelper.
        mHelper?.let {
            if (it is SOMNativeHelper) {
                it.releaseWebResource()
            }
        }
        super.callbackVideoPatchClose(param, listener, manualClose)
    }

    /**
     * 根据类型获取对应的NativeHelper类
     * @param context 上下文
     */
    override fun getNativeHelper(context: Context): BaseNativeHelper {
        // A new instance is made on each call. The close cleanup of web resources relies on
        // mHelper being this type.
        return SOMNativeHelper(context)
    }
}
