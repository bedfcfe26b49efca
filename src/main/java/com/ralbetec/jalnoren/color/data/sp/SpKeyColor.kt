package com.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.KidsAppUtil
import com.ralbetec.jalnoren.color.core.bean.CanvasRecordBean
import com.ralbetec.jalnoren.color.core.dress.data.ModelPaintRecordData

/**
 * 填色偏好相关的集中配置
 */
private val defaultCanvasRecord = CanvasRecordBean("")

private val defaultModelPaintRecord = ModelPaintRecordData()

/**
 * Returns the same shared instance on every call, not a new object.
 */
fun getDefaultCanvasRecord(): CanvasRecordBean{
    return defaultCanvasRecord
}

fun getDefaultModelPaintRecord():ModelPaintRecordData{
    return defaultModelPaintRecord
}

/**
 * Values saved under one file name are not visible under the other.
 */
fun getPrefsFileName(): String {
    return if (KidsAppUtil.usesMainPrefsFile()) {
        "AppPrefsFile"
    } else {
        "AppPrefsFileRes"
    }
}
