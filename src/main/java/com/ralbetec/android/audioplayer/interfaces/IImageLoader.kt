package com.ralbetec.android.audioplayer.interfaces

/**
 * 图片加载接口
 */
interface IImageLoader {
    /**
     * Returns Any, so callers must cast to the image type they expect.
     */
    suspend fun loadImage(path: String): Any
}
