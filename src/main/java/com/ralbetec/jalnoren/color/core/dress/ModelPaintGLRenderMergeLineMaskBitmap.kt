package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap
import com.ralbetec.jalnoren.color.core.dress.layer.CompResHelper

/**
 * 遮罩 bitmap 加载包装：从 [CompResHelper] 读取为 Bitmap。
 */
internal suspend fun loadMergeLineMaskBitmap(
    resHelper: CompResHelper
): Bitmap? {
    // The mask comes from the color bitmap; null passes through unchanged.
    return resHelper.decodeColorBitmap()
}
