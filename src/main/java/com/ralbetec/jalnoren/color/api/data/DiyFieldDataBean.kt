/*
 * Carries a DIY item's field data: pay and ad flags, its icon and its base image URL, all with
 * non-null defaults.
 */
package com.ralbetec.jalnoren.color.api.data

import androidx.annotation.Keep
import com.ralbetec.android.engine.bean.FieldDataBean

/**
 * DIY 的 widgetFieldData
 */
@Keep
open class DiyFieldDataBean: FieldDataBean() {

    /**
     * 是否是付费
     */
    var isPay = false
    var isAd = false

    /**
     * 对应的图标
     */
    var cover = ""


    /**
     * 底图
     */
    var fileUrl = ""
}
