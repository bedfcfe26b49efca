/*
 * Builds an ImageView from the usual view constructor arguments, including a style resource, so
 * callers can supply their own ImageView type.
 */
package com.jalnoren.android.magicimageview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * 生成 [ImageView] 的创建器，用于生成特定的 [ImageView]
 *
 */
fun interface ImageViewCreator<T : ImageView> {

    fun create(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int
    ): ImageView

}
