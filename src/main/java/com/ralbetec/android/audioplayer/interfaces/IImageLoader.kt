/*
 * Suspending bitmap loader keyed by a path string; returns null when nothing loads.
 */
package com.ralbetec.android.audioplayer.interfaces

import android.graphics.Bitmap

/**
 * 图片加载接口
 */
interface IImageLoader {
    suspend fun loadImage(path: String): Bitmap?
}
