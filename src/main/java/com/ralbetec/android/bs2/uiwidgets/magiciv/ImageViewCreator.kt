/*
 * Factory for an ImageView subtype T, taking the four standard view constructor arguments
 * including defStyleRes.
 */
package com.ralbetec.android.bs2.uiwidgets.magiciv

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * describe： ImageView创建器
 *
 */

interface ImageViewCreator<T : ImageView> {
    fun create(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): T
}
