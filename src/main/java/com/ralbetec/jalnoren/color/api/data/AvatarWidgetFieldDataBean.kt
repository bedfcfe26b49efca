/*
 * Carries an avatar decoration's field data: pay and ad flags, its icon and its bare image URL,
 * all with non-null defaults.
 */
package com.ralbetec.jalnoren.color.api.data

import androidx.annotation.Keep
import com.ralbetec.android.engine.bean.FieldDataBean

/**
 * 头像挂饰的 widgetFieldData
 */
@Keep
open class AvatarWidgetFieldDataBean: FieldDataBean() {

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
     * 裸图
     */
    var fileUrl = ""
}
