/*
 * Passes a placement ID to the valid-click callback in the platform's ad config; if the config or
 * the callback is null, nothing happens.
 */
package com.ralbetec.jalnoren.ad.core.internal.util

import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BBAdPlatform

/**
 * 有效点击回传数据
 *
 */
internal object BusinessValidViewClickUtil {

    /**
     * 有效点击
     */
    fun validViewClick(placementId:String?){
        BBAdPlatform.getInstance().adConfig?.validClickCallBack?.onValidClick(placementId)
    }

    fun validViewClick(originParam: AdParam.Base){
        validViewClick(originParam.placementId)
    }
}
