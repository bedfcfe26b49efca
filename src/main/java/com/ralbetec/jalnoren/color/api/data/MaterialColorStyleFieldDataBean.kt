/*
 * Holds one material-colour recommendation style, with pay and ad flags, default and selected
 * icons, and a sort index of 3 when omitted.
 */
package com.ralbetec.jalnoren.color.api.data

import androidx.annotation.Keep
import com.ralbetec.android.engine.bean.StyleFieldDataBean

/**
 * Describe: 素材颜色推荐
 */
@Keep
open class MaterialColorStyleFieldDataBean: StyleFieldDataBean() {

    //是否付费素材
    var isPay = false
    var isAd = false

    //默认图标
    var defaultIcon = ""

    //选中图标
    var selectIcon = ""

    //排序
    var sortIndex = 3
}
