package com.ralbetec.jalnoren.color.api.data

import androidx.annotation.Keep
import com.ralbetec.android.engine.bean.StyleFieldDataBean

/**
 * DIY数据对象
 */
@Keep
open class DiyStyleFieldDataBean :  StyleFieldDataBean(){

    /**
     * 是否是默认选中的
     */
    var focus = false

    /**
     * 当前的分类ID
     */
    var categoryID = ""

    /**
     * 默认的图标
     */
    var normalIcon = ""

    /**
     * 选中的图标
     */
    var selectIcon = ""
}
