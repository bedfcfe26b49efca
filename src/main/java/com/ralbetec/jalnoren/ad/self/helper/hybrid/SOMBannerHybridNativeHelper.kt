/*
 * Connects SOMNativeHelper to the shared banner flow by returning it from getNativeHelper. When
 * the banner closes, it frees the shared video and audio state for this placementId, plus the
 * native helper's web resources, and only then hands the close to the base banner handling.
 */
package com.ralbetec.jalnoren.ad.self.helper.hybrid

import android.content.Context

import com.ralbetec.jalnoren.ad.apibase.util.AudioHelper
import com.ralbetec.jalnoren.ad.apibase.util.VideoHelper
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.IAdListener
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper
import com.ralbetec.jalnoren.ad.core.internal.helper._native.BaseNativeBannerHelper
import com.ralbetec.jalnoren.ad.self.helper.SOMNativeHelper

/**
 * 横幅广告-混排
 */
class SOMBannerHybridNativeHelper(context: Context) : BaseNativeBannerHelper(context) {

    /**
     * 横幅广告关闭，回调给媒体方
     * @param param BannerParam
     * @param listener BannerListener
     * @param manualClose true=手动调用关闭；false=广告关闭
     */
    override fun callbackBannerClose(
        param: AdParam.Base,
        listener: IAdListener.BannerListener,
        manualClose: Boolean
    ) {
        // The shared video helper is keyed by both placementId and scene, while the audio helper
        // is keyed by placementId alone.
        VideoHelper.getDefault().release(placementId, param.scene)
        AudioHelper.getDefault().release(placementId)
        // The type check lets a null mHelper, or one of any other type, pass without a call.
        mHelper?.let {
            if (it is SOMNativeHelper) {
                it.releaseWebResource()
            }
        }
        super.callbackBannerClose(param, listener, manualClose)
    }

    /**
     * 根据类型获取对应的NativeHelper类
     * @param context 上下文
     */
    override fun getNativeHelper(context: Context): BaseNativeHelper {
        // The close handler releases web resources only when mHelper is of this type, so changing
        // the returned type skips that cleanup.
        return SOMNativeHelper(context)
    }
}
