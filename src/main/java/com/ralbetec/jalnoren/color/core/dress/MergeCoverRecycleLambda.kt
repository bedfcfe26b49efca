/*
 * Recycles the cover bitmap in whatever coroutine invokes it; the bitmap must not be drawn after
 * this.
 */
package com.ralbetec.jalnoren.color.core.dress

import android.graphics.Bitmap

import kotlinx.coroutines.CoroutineScope

/**
 * 异步回收合层用的封面Bitmap
 */
class MergeCoverRecycleLambda(
    private val coverBitmap: Bitmap
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        coverBitmap.recycle()
    }
}
