package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap
import com.ralbetec.jalnoren.color.core.dress.layer.CompResHelper

/**
 * 线条 bitmap 加载包装：从 [CompResHelper] 读取为 Bitmap。
 */
internal suspend fun loadMergeLineBitmap(
    resHelper: CompResHelper
): Bitmap? {
    // A null result passes through; callers must handle a missing line bitmap.
    return resHelper.decodeLineBitmap()
}
