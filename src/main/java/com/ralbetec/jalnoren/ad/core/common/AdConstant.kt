package com.ralbetec.jalnoren.ad.core.common

/**
 * 广告常量值
 *
 */
internal object AdConstant {

    /** 广告跳转的TrackID */
    const val INTENT_TRACK_ID = "TrackID"
}
